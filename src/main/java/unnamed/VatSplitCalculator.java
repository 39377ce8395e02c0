package unnamed;

import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Splits the sold packaging (deposit) items of a receipt off its VAT rates: deposits are booked
 * in the header apart from the VAT breakdown (DepositSold), so ReceiptExport.buildVatRates takes
 * their amounts off the rate rows.
 */
public class VatSplitCalculator {

    /**
     * Per rate code (as PrintLineFactory.rateCode gives it) the gross, net and VAT ({TotalBrutto,
     * TotalNetto, TotalVat}) of the receipt items that are packaging (ProductType with primary code
     * 1, as the fiscal document handler counts packaging) and not returns. A receipt with no
     * deposit sold has nothing to split: the map is empty.
     */
    public static HashMap<Integer, INumber[]> split(ValueList3 items, INumber depositSold) throws DataException, SqlParseException {
        HashMap<Integer, INumber[]> result = new HashMap<Integer, INumber[]>();
        if (depositSold == null || !depositSold.isPositive()) {
            return result;
        }
        for (int i = 0; i < items.size(); i++) {
            FieldAccessor item = (FieldAccessor) items.getItem(i);
            Integer productType = item.getInteger("ProductType");
            if (productType == null || new TypeCodePair(productType.intValue()).getPrimaryCode() != 1 || PrintLineFactory.isReturn(item)) {
                continue;
            }
            Integer code = Integer.valueOf(PrintLineFactory.rateCode(item));
            INumber[] amounts = result.get(code);
            if (amounts == null) {
                amounts = new INumber[] { TNumbersFactory.ZERO, TNumbersFactory.ZERO, TNumbersFactory.ZERO };
                result.put(code, amounts);
            }
            amounts[0] = amounts[0].add(TNumbersFactory.createNumber(item.getBigDecimal("TotalBrutto")));
            amounts[1] = amounts[1].add(TNumbersFactory.createNumber(item.getBigDecimal("TotalNetto")));
            amounts[2] = amounts[2].add(TNumbersFactory.createNumber(item.getBigDecimal("TotalVat")));
        }
        return result;
    }
}

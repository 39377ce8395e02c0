package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Payment amounts of a bill, summed by payment form type from its CurrencyInfo rows, net of
 * change: type 3 is card, types 1 and 2 are voucher, type 4 is credit and type 5 is transfer (the
 * same grouping as the receipt header's payment amounts).
 */
public class DocumentHeader2 {

    public INumber cardAmount = TNumbersFactory.ZERO;
    public INumber voucherAmount = TNumbersFactory.ZERO;
    public INumber creditAmount = TNumbersFactory.ZERO;
    public INumber transferAmount = TNumbersFactory.ZERO;

    public DocumentHeader2() {
    }

    public DocumentHeader2(ValueList3 currencyInfo) throws DataException {
        for (int i = 0; i < currencyInfo.size(); i++) {
            ValueList3 forms = ((FieldAccessor) currencyInfo.getItem(i)).getTable("PaymentForms");
            for (int j = 0; j < forms.size(); j++) {
                FieldAccessor form = (FieldAccessor) forms.getItem(j);
                INumber amount = TNumbersFactory.createNumber(form.getBigDecimal("Value")).subtract(TNumbersFactory.createNumber(form.getBigDecimal("Change")));
                switch (form.getInteger("paymentformtype").intValue()) {
                    case 1:
                    case 2:
                        voucherAmount = voucherAmount.add(amount);
                        break;
                    case 3:
                        cardAmount = cardAmount.add(amount);
                        break;
                    case 4:
                        creditAmount = creditAmount.add(amount);
                        break;
                    case 5:
                        transferAmount = transferAmount.add(amount);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /** Whether any of the amounts is other than zero. */
    public boolean hasAmounts() {
        return !cardAmount.isZero() || !voucherAmount.isZero() || !creditAmount.isZero() || !transferAmount.isZero();
    }
}

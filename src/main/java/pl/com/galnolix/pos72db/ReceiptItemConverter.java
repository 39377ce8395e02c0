/*
 * Converts one receipt item row into a 22-column record of VAT, product, price, discount, total,
 * quantity, flag, barcode and related-info values. VAT and product keys come from the shared cash
 * desk. The receipt value, id factory and connection given at construction are used only to look
 * up the item's two related-info texts through ReceiptItemIndexDao. Most numeric cells are parsed
 * through the number factory and must be non-null. Optional prices default to zero or fall back to
 * other values, and a failed or empty info lookup leaves its slot null.
 */
package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.math.RoundingMode;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.RowTransformer;
import unnamed.Row;
import unnamed.UdrIdFactory;
import unnamed.Value2;

/*
 * This class defines columns mapping for the receipt item
 */
class ReceiptItemConverter implements RowTransformer {

	/**
	 * In the shown code this connection is only passed to the related-info lookups as their first
	 * argument.
	 */
	private DbConnection	vatRegistry	= null;
	private Value2			receipt		= null;
	private UdrIdFactory	provider	= null;

	public ReceiptItemConverter(Value2 aReceipt, UdrIdFactory aProvider, DbConnection aVatRegistry) {
		vatRegistry = aVatRegistry;
		receipt = aReceipt;
		provider = aProvider;
	}

	@Override
	public Row mapColumns(Row srcLayout) {
		Row resultLayout;

		resultLayout = DataUtils.newBuilder();
		resultLayout.putColumn("VatRateId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
		resultLayout.putColumn("VatRateValue", DbFactory.newColumnSpec(1, DataType4.BIGDECIMAL));
		resultLayout.putColumn("VatRateTaxFree", DbFactory.newColumnSpec(2, DataType4.INTEGER));

		resultLayout.putColumn("ProductId", DbFactory.newColumnSpec(3, DataType4.IDENTIFIER));
		resultLayout.putColumn("ProductType", DbFactory.newColumnSpec(4, DataType4.INTEGER));
		resultLayout.putColumn("BasePrice", DbFactory.newColumnSpec(5, DataType4.BIGDECIMAL));
		resultLayout.putColumn("Price", DbFactory.newColumnSpec(6, DataType4.BIGDECIMAL));

		resultLayout.putColumn("DiscountType", DbFactory.newColumnSpec(7, DataType4.INTEGER));
		resultLayout.putColumn("DiscountValue", DbFactory.newColumnSpec(8, DataType4.BIGDECIMAL));
		resultLayout.putColumn("TotalDiscount", DbFactory.newColumnSpec(9, DataType4.BIGDECIMAL));

		resultLayout.putColumn("TotalBrutto", DbFactory.newColumnSpec(10, DataType4.BIGDECIMAL));
		resultLayout.putColumn("TotalNetto", DbFactory.newColumnSpec(11, DataType4.BIGDECIMAL));
		resultLayout.putColumn("TotalVat", DbFactory.newColumnSpec(12, DataType4.BIGDECIMAL));

		resultLayout.putColumn("Quantity", DbFactory.newColumnSpec(13, DataType4.BIGDECIMAL));

		resultLayout.putColumn("Storno", DbFactory.newColumnSpec(14, DataType4.INTEGER));
		resultLayout.putColumn("IsReturn", DbFactory.newColumnSpec(15, DataType4.INTEGER));
		resultLayout.putColumn("Barcode", DbFactory.newColumnSpec(16, DataType4.STRING));
		resultLayout.putColumn("PriceMin", DbFactory.newColumnSpec(17, DataType4.BIGDECIMAL));
		resultLayout.putColumn("DiscountedPrice", DbFactory.newColumnSpec(18, DataType4.BIGDECIMAL));
		resultLayout.putColumn("SellPrice", DbFactory.newColumnSpec(19, DataType4.BIGDECIMAL));
		resultLayout.putColumn("ItemRelatedInfo", DbFactory.newColumnSpec(20, DataType4.STRING));
		resultLayout.putColumn("ItemRelatedInfoExt", DbFactory.newColumnSpec(21, DataType4.STRING));

		return resultLayout;
	}

	@Override
	public Object[] transform(Row srcLayout, Object[] srcRec) {

		// Twenty-two slots, matching indexes 0 to 21 declared in mapColumns.
		Object[] trgRec = new Object[22];

		// Get vat rate key
		trgRec[0] = ReceiptDocumentBuilder.getCashDesk().intId(TNumbersFactory.createNumber(
				srcRec[srcLayout.getColumn("VatRateId").getIndex()].toString()).asInt());

		// Check for tax free state
		INumber vatRate = TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("VatRate").getIndex()].toString());
		trgRec[1] = vatRate.asBigDecimal();

		// A VAT rate equal to -1 marks the item as tax free. The flag becomes 1, and the -1 itself
		// is still stored as the rate value in slot 1.
		if (vatRate.compareTo(TNumbersFactory.createNumber(-1)) == 0) {
			trgRec[2] = new Integer(1);
		} else {
			trgRec[2] = new Integer(0);
		}

		// Get product key
		trgRec[3] = ReceiptDocumentBuilder.getCashDesk().intId(TNumbersFactory.createNumber(
				srcRec[srcLayout.getColumn("ProductId").getIndex()].toString()).asInt());

		// Copy product type
		trgRec[4] = TNumbersFactory.createNumber(
				srcRec[srcLayout.getColumn("ProductType").getIndex()].toString()).asInteger();

		// Remember base and final prices
		try {
			// If either price cannot be read, both prices fall back to the gross total divided by
			// quantity. For example 12.00 over 3 gives 4.0000.
			trgRec[5] = TNumbersFactory.createNumber(
					srcRec[srcLayout.getColumn("BasePrice").getIndex()].toString()
							).asBigDecimal();

			// If BasePrice parses but Price fails, the catch overwrites slot 5 as well, so both
			// prices always come from the same source.
			trgRec[6] = TNumbersFactory.createNumber(
					srcRec[srcLayout.getColumn("Price").getIndex()].toString()
							).asBigDecimal();
		} catch (Exception e) {
			// The quotient is rounded half up to 4 places, the scale of the price columns. For
			// example 10 over 3 gives 3.3333. A zero quantity throws.
			trgRec[5] = TNumbersFactory.createNumber(
					srcRec[srcLayout.getColumn("TotalBrutto").getIndex()].toString()).asBigDecimal().
					divide(TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("Quantity").getIndex()].toString()).asBigDecimal(), 4, RoundingMode.HALF_UP);

			// Both slots get the same quotient, so in the fallback case the base and final prices
			// are equal.
			trgRec[6] = TNumbersFactory.createNumber(
					srcRec[srcLayout.getColumn("TotalBrutto").getIndex()].toString()).asBigDecimal().
					divide(TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("Quantity").getIndex()].toString()).asBigDecimal(), 4, RoundingMode.HALF_UP);
		}

		// Discount computing
		trgRec[7] = TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("DiscountType").getIndex()].toString()).asInteger();
		// The discount cells are required: each is converted through toString with no null check.
		trgRec[8] = TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("DiscountValue").getIndex()].toString()).asBigDecimal();
		trgRec[9] = TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("TotalDiscount").getIndex()].toString()).asBigDecimal();

		// Compute vat
		BigDecimal brutto = TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("TotalBrutto").getIndex()].toString()).asBigDecimal();
		BigDecimal netto = TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("TotalNetto").getIndex()].toString()).asBigDecimal();

		trgRec[10] = brutto;
		trgRec[11] = netto;
		// VAT is derived, not read: gross minus net. For example, 12.30 − 10.00 gives 2.30.
		trgRec[12] = brutto.subtract(netto);

		// Copy total quantity
		trgRec[13] = TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("Quantity").getIndex()].toString()).asBigDecimal();

		// Copy storno flag and return flag
		trgRec[14] = TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("IsStorno").getIndex()].toString()).asInteger();
		// Both flags are stored as integers parsed from the cells, which must be non-null.
		trgRec[15] = TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("IsReturn").getIndex()].toString()).asInteger();

		// Barcode
		trgRec[16] = srcRec[srcLayout.getColumn("Barcode").getIndex()] != null ? srcRec[srcLayout.getColumn("Barcode").getIndex()].toString() : "";

		// Minimal price
		if (srcLayout.getColumn("PriceMin") != null && srcRec[srcLayout.getColumn("PriceMin").getIndex()] != null) {
			trgRec[17] = TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("PriceMin").getIndex()].toString()).asBigDecimal();
		} else {
			trgRec[17] = BigDecimal.ZERO;
		}

		// Like PriceMin, DiscountedPrice may be missing from the layout (getColumn gives null) or
		// null, and either case stores zero rather than null.
		if (srcLayout.getColumn("DiscountedPrice") != null && srcRec[srcLayout.getColumn("DiscountedPrice").getIndex()] != null) {
			trgRec[18] = TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("DiscountedPrice").getIndex()].toString()).asBigDecimal();
		} else {
			trgRec[18] = BigDecimal.ZERO;
		}

		// Sell price, base price when missing
		if (srcRec[srcLayout.getColumn("SellPrice").getIndex()] != null) {
			// SellPrice must exist in the layout, since getColumn is used here with no null check.
			trgRec[19] = TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("SellPrice").getIndex()].toString()).asBigDecimal();
		} else {
			// A null sell price falls back to the base price stored in slot 5, which holds the
			// fallback value computed above when the base price cannot be read.
			trgRec[19] = trgRec[5];
		}

		// Each lookup has its own try, so a failure in the first still lets the second run. A
		// failure is printed and leaves the slot null.
		try {
			// The item key comes from the factory given to the constructor, not from the shared
			// cash desk used for the VAT and product keys.
			Value2 op = provider.intId(
					TNumbersFactory.createNumber(
							srcRec[srcLayout.getColumn("ReceiptItemId").getIndex()].toString()
					).asInt()
			);

			// Load related info of the receipt item
			String info = ReceiptItemIndexDao.loadItemIndexText(vatRegistry, 16, receipt, op, provider, false);
			// Only non-empty text is stored; an empty result leaves slot 20 null.
			if (info.length() > 0) {
				trgRec[20] = info;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// This second lookup differs only in the index kind it passes and in filling slot 21. The
		// item key is rebuilt here because the first try block's variable is out of scope.
		try {
			Value2 op = provider.intId(
					TNumbersFactory.createNumber(
							srcRec[srcLayout.getColumn("ReceiptItemId").getIndex()].toString()
					).asInt()
			);

			// Load extended related info of the receipt item
			String info = ReceiptItemIndexDao.loadItemIndexText(vatRegistry, 19, receipt, op, provider, false);
			if (info.length() > 0) {
				trgRec[21] = info;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return trgRec;
	}
}

/*
 * Holds one product line to which a promotion rule was applied, read from a record. The
 * constructor derives a base price and a per-unit gross total according to the line type, and
 * getters expose these along with the rule, product and receipt identifiers.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class RuleAppliedItem {

	private INumber amount3 = TNumbersFactory.ZERO;

	private INumber basePrice = TNumbersFactory.ZERO;

	private INumber totalBrutto = TNumbersFactory.ZERO;
	
	private INumber amount1 = TNumbersFactory.ZERO;

	private String origin = "";

	private CalendarDate creation = null;

	private String ruleName = "";

	private String barcode = "";

	private String productName = "";

	private String externalId = "";

	private int posId;

	private int ruleId;

	private int receiptId;

	private int type = 0;

	public RuleAppliedItem(FieldAccessor rec, String aOrigin) throws DataException {
						
		barcode = rec.getString("Barcode");
		
		productName = rec.getString("ProductName");

		externalId = rec.getString("ExternalId");

		posId = DataUtils.toInteger(rec.getBigDecimal("PosId"));

		ruleId = DataUtils.toInteger(rec.getBigDecimal("RuleId"));

		type = rec.getInteger("Type");

		receiptId = DataUtils.toInteger(rec.getBigDecimal("ReceiptId"));

		ruleName = rec.getString("RuleName");

		// Unlike DiscountRule, Creation is read without a hasField check, so the record must
		// contain it.
		creation = DateFactory.fromDate(rec.getDate("Creation"));

		origin = aOrigin;

		// number3 and number1 keep their zero defaults when the record holds null.
		if (!(rec.getBigDecimal("number3") == null))
			amount3 = TNumbersFactory.createNumber(rec.getBigDecimal("number3"));

		if (!(rec.getBigDecimal("number1") == null))
			amount1 = TNumbersFactory.createNumber(rec.getBigDecimal("number1"));

		INumber quantity = TNumbersFactory.createNumber(rec.getBigDecimal("Quantity"));
		
		// Types other than 1, 14, 31 and 1015 leave basePrice and totalBrutto at zero.
		switch (type) {

		case 1:

		case 14:

			totalBrutto = TNumbersFactory.createNumber(rec.getBigDecimal("Price"));

			basePrice = TNumbersFactory.createNumber(rec.getBigDecimal("BasePrice"));
		
			// For types 1 and 14, totalBrutto ends as TotalBrutto divided by Quantity at scale 2.
			// For example, 10.00 over quantity 4 gives 2.50.
			totalBrutto = TNumbersFactory.createNumber(rec.getBigDecimal("TotalBrutto")).divideStd(quantity, 2);
			
			break;

		case 31:

		case 1015:

			// Types 31 and 1015 use the retail fields instead: RetailPriceBrutto as the base price
			// and CorrectedTotalRetailBrutto divided by Quantity as the unit total.
			basePrice = TNumbersFactory.createNumber(rec.getBigDecimal("RetailPriceBrutto"));

			totalBrutto = TNumbersFactory.createNumber(rec.getBigDecimal("CorrectedTotalRetailBrutto")).divideStd(quantity, 2);
			
			break;
		}

		
	}

	public INumber getAmount3() {
		return amount3;
	}

	public INumber getBasePrice() {
		return basePrice;
	}

	public INumber getTotalBrutto() {
		return totalBrutto;
	}

	public INumber getAmount1() {
		return amount1;
	}

	public String getOrigin() {
		return origin;
	}

	public CalendarDate getCreation() {
		return creation;
	}

	public String getRuleName() {
		return ruleName;
	}

	public String getBarcode() {
		return barcode;
	}

	public String getProductName() {
		return productName;
	}

	public String getExternalId() {
		return externalId;
	}

	public int getRuleId() {
		return ruleId;
	}

	public int getReceiptId() {
		return receiptId;
	}

}

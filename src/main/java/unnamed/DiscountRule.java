/*
 * Holds one discount rule read from a data record. The constructor copies named fields, turning
 * decimal ids into ints, and getters expose the discount, name, external id and rule numbers.
 * Every value is fixed at construction.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DiscountRule {

	private INumber amount3 = TNumbersFactory.ZERO;

	private INumber discount = TNumbersFactory.ZERO;

	private String origin = "";

	private CalendarDate creation = null;

	private String ruleName = "";

	private String externalId = "";

	private int posId;

	private int receiptId;

	private int ruleId;

	private int ruleType;

	private int quantityUse;

	private int type = 0;

	public DiscountRule(FieldAccessor aRec, String aOrigin) throws DataException {

		// QuantityUse, PosId, ReceiptId and RuleType arrive as BigDecimal and pass through
		// DataUtils.toInteger, while RuleId and Type are read directly as integers.
		quantityUse = DataUtils.toInteger(aRec.getBigDecimal("QuantityUse"));
		
		ruleId = aRec.getInteger("RuleId");
		
		externalId = aRec.getString("ExternalId");

		posId = DataUtils.toInteger(aRec.getBigDecimal("PosId"));

		type = aRec.getInteger("Type");

		receiptId = DataUtils.toInteger(aRec.getBigDecimal("ReceiptId"));

		ruleType = DataUtils.toInteger(aRec.getBigDecimal("RuleType"));

		ruleName = aRec.getString("RuleName");

		// Creation is read only when hasField("Creation") is true.
		if (aRec.hasField("Creation"))
			creation = DateFactory.fromDate(aRec.getDate("Creation"));

		// The origin label comes from the caller, not from the record.
		origin = aOrigin;

		// Both the number3 and Discount guards combine hasField with a non-null check, so these
		// fields keep their zero defaults unless both conditions hold.
		if (aRec.hasField("number3") && !(aRec.getBigDecimal("number3") == null))
			amount3 = TNumbersFactory.createNumber(aRec.getBigDecimal("number3"));

		if (aRec.hasField("Discount") && !(aRec.getBigDecimal("Discount") == null))
			discount = TNumbersFactory.createNumber(aRec.getBigDecimal("Discount"));

	}

	/**
	 * Returns TNumbersFactory.ZERO when the record had no Discount field or held null there.
	 */
	public INumber getDiscount() {
		return discount;
	}

	public String getRuleName() {
		return ruleName;
	}

	public String getExternalId() {
		return externalId;
	}

	public int getRuleId() {
		return ruleId;
	}
	
	public int getRuleType() {
		return ruleType;
	}
	
	public int getQuantityUse() {
		return quantityUse;
	}
	
}

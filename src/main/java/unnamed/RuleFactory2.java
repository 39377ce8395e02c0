/*
 * Static helpers that build PointsDocument rules as PromotionLine objects from receipt lines, ids
 * or database rows. serializeRule writes a rule into a FieldStruct, and parseRule reads a few of
 * those fields back. The create methods differ in which constructor slots they fill and which
 * setters they call next: setKind, setDescription, setTotal, setLineType or setOwner. Emission and
 * consumption rules keep a coupon code or account id in the description. serializeRule later turns
 * that description into the coupon fields and turns the kind into a numeric ReceiptPointsType.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import pl.com.galnolix.pos72db.ReceiptPoints;
import pl.com.galnolix.pos72db.ReceiptPointsParam;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class RuleFactory2 {

	public static ItemDescriptor2 newRuleWrapper(Value2 id, String name, DialogIcon icon, String addText1, String addText2) {
		return new ContextLabel(id, name, icon, addText1, addText2);
	}

	public static PointsDocument createRuleFromTransaction(ReceiptLine7 tx, INumber qtyRequired, INumber qtyAvailable, INumber p1, INumber p2, RuleType ruleType, List<DiscountSpec> receiptItems, int amountMode, int valueMode) {
		// Fills the id, code and name from the receipt line, uses qtyRequired, qtyAvailable and p1
		// as the number slots, and gives the rule an empty parameter list.
		return new PromotionLine(tx.getProductRef(), tx.getCode(), tx.getSourceName(), ruleType, qtyRequired, qtyAvailable, p1, receiptItems, amountMode, valueMode, new ArrayList<RuleParam2>());
	}

	public static PointsDocument createRuleWithParams(ReceiptLine7 tx, INumber qtyRequired, INumber qtyAvailable, INumber p1, INumber p2, RuleType ruleType, List<DiscountSpec> receiptItems, int amountMode, int valueMode, int valueType, int balanceMode) {
		// Parameter type 1 always carries valueType, and type 2 is added only for a positive
		// balanceMode. For example, valueType 3 with balanceMode 0 gives one parameter, (1, 3, 0,
		// ""); with balanceMode 2 a second one, (2, 2, 0, ""), is added.
		List<RuleParam2> params = new ArrayList<>();
		params.add(new RuleParam2(1, valueType, TNumbersFactory.ZERO, ""));
		if (balanceMode > 0)
			params.add(new RuleParam2(2, balanceMode, TNumbersFactory.ZERO, ""));
		return new PromotionLine(tx.getProductRef(), tx.getCode(), tx.getSourceName(), ruleType, qtyRequired, qtyAvailable, p1, receiptItems, amountMode, valueMode, params);
	}

	public static PointsDocument createDiscountRule(Value2 id, INumber basePrice, RuleType ruleType, Value2 receiptId) {
		// Only the id, rule type and base price are set; amount mode 1, value mode 0 and empty
		// lists are fixed, and receiptId becomes the owner.
		PromotionLine result = new PromotionLine(id, null, null, ruleType, basePrice, null, null, new ArrayList<DiscountSpec>(), 1, 0, new ArrayList<RuleParam2>());
		result.setOwner(receiptId);
		return result;
	}

	public static PointsDocument createEmissionRule(Value2 id, String couponCode, INumber basePrice, RuleType ruleType) {
		PromotionLine result = new PromotionLine(id, null, null, ruleType, basePrice, null, null, new ArrayList<DiscountSpec>(), 1, 0, new ArrayList<RuleParam2>());

		// The coupon code goes into the description, which serializeRule writes as CouponCode with
		// ReceiptPointsType 2.
		result.setKind(PointsOperationType.Emission);
		result.setDescription(couponCode);
		return result;
	}

	public static PointsDocument createConsumptionRule(Value2 id, String name, String couponCode, String accountId, CouponLine lineType, RuleType ruleType, INumber amount, INumber balance, List<DiscountSpec> receiptItems) {
		// The coupon code goes into a constructor slot, while the description holds accountId and
		// the total holds balance.
		PromotionLine result = new PromotionLine(id, name, couponCode, ruleType, amount, null, null, receiptItems, 1, 0, new ArrayList<RuleParam2>());
		result.setKind(PointsOperationType.Consuption);
		result.setDescription(accountId);
		result.setTotal(balance);
		result.setLineType(lineType);
		return result;
	}

	public static PointsDocument createConsumptionRuleFromTx(ReceiptLine7 lineItem, String accountId, CouponLine lineType, RuleType ruleType, INumber amount, INumber p1, INumber p2, INumber balance, List<DiscountSpec> receiptItems) {
		PromotionLine result = new PromotionLine(lineItem.getProductRef(), lineItem.getCode(), lineItem.getSourceName(), ruleType, amount, p1, p2, receiptItems, 1, 0, new ArrayList<RuleParam2>());
		result.setKind(PointsOperationType.Consuption);
		result.setDescription(accountId);
		result.setTotal(balance);
		result.setLineType(lineType);
		return result;
	}

	public static FieldStruct serializeRule(PointsDocument rule) throws DataException, DataException2 {

		// When getDate() reports null the rule is not serialized and null is returned; otherwise
		// that same value becomes RuleId.
		if (rule.getDate().isNull())
			return null;

		FieldStruct result = new FieldStruct();
		result.setIdentifier("RuleId", rule.getDate());
		result.setInteger("RuleType", AbstractRule.codeOfRuleType(rule.getRuleType()));
		result.setBigDecimal("DiscountedValue", rule.getDiscountTotal().asBigDecimal());

		// Only gift rules with a non-null created value get ReceiptPointsAccountId. accountIdText
		// returns an empty string when the id cannot be read, so the field can be empty.
		if (rule.getRuleType() != null && rule.getRuleType() == RuleType.Regula_FiskalneWydaniePrezentu)
			if (rule.getCreated() != null && !rule.getCreated().isNull())
				result.setString("ReceiptPointsAccountId", String.valueOf(accountIdText(rule.getCreated())));

		// The coupon fields are written only for a non-empty description. The type becomes 2 for
		// Emission, 3 for Consuption and 1 for None.
		if (rule.getDescription().length() > 0) {
			result.setString("CouponCode", rule.getDescription());
			int operation = 1;
			switch (rule.getOperationType()) {
			case Emission:
				operation = 2;
				break;
			case Consuption:
				operation = 3;
				break;
			case None:
				operation = 1;
				break;
			}
			result.setInteger("ReceiptPointsType", operation);
		}
		// Optional numbers are written only when present, so a reader must not expect Number_2 or
		// Number_3.
		if (rule.getPaidAmount() != null)
			result.setBigDecimal("Number_2", rule.getPaidAmount().asBigDecimal());
		if (rule.getPoints() != null)
			result.setBigDecimal("Number_3", rule.getPoints().asBigDecimal());

		result.setInteger("Int_1", rule.getCount());
		result.setInteger("Int_2", rule.getState());

		StructValue lines = new StructValue(DataType4.STRUCT);
		// Each item becomes one struct in ReceiptItemRuleTbl; Number2 to Number4 are written only
		// when present, while Number1, Int1 and Int2 are always written.
		for (DiscountSpec line : (List<DiscountSpec>) rule.getItems()) {
			FieldStruct lineStruct = new FieldStruct();
			lineStruct.setInteger("KolejnoscNaParagonie", line.getSequence());
			lineStruct.setString("UUIDReceiptItem", line.getUuid().toString());
			lineStruct.setBigDecimal("Number1", line.getValue().asBigDecimal());
			if (line.getMinimum() != null)
				lineStruct.setBigDecimal("Number2", line.getMinimum().asBigDecimal());
			if (line.getMaximum() != null)
				lineStruct.setBigDecimal("Number3", line.getMaximum().asBigDecimal());
			if (line.getTotal() != null)
				lineStruct.setBigDecimal("Number4", line.getTotal().asBigDecimal());
			lineStruct.setInteger("Int1", line.getModeCode());
			lineStruct.setInteger("Int2", line.getValueTypeCode());
			lines.add(lineStruct);
		}
		result.setList("ReceiptItemRuleTbl", lines);

		StructValue params = new StructValue(DataType4.STRUCT);
		for (RuleParam2 param : (List<RuleParam2>) rule.getEntries()) {
			FieldStruct paramStruct = new FieldStruct();
			paramStruct.setInteger("ParamType", param.getParamType());
			paramStruct.setInteger("Param1", param.getParam1());
			paramStruct.setBigDecimal("Param2", param.getParam2().asBigDecimal());
			paramStruct.setString("Param3", param.getParam3());
			params.add(paramStruct);
		}
		result.setList("ReceiptPointsParam", params);

		return result;

	}

	public static PointsDocument parseRule(FieldAccessor accessor) throws DataException {

		// Restores only the id, base price, description and owner; the rule type, item list and
		// parameters keep the constructor's empty values.
		Value2 id = accessor.getValue("RuleId");

		PromotionLine result = new PromotionLine(id, null, null, null, null, null, null, new ArrayList<DiscountSpec>(), 1, 0, new ArrayList<RuleParam2>());

		// DiscountedValue is read first, and Discount is used only when DiscountedValue is absent.
		if (accessor.hasValue("DiscountedValue"))
			result.setBasePrice(TNumbersFactory.createNumber(accessor.getBigDecimal("DiscountedValue")));
		else if (accessor.hasValue("Discount"))
			result.setBasePrice(TNumbersFactory.createNumber(accessor.getBigDecimal("Discount")));

		String cardCodeFiscalName = "CouponCode";
		if (accessor.hasValue(cardCodeFiscalName))
			result.setDescription(accessor.getString(cardCodeFiscalName));

		String receiptPointsAccountIdFieldName = "ReceiptPointsAccountId";
		// When present, the account id overwrites a coupon code already placed in the description.
		if (accessor.hasValue(receiptPointsAccountIdFieldName))
			result.setDescription(accessor.getString(receiptPointsAccountIdFieldName));

		// For rule type 10, a non-empty Str1 is parsed as an integer owner id; non-numeric text
		// makes Integer.valueOf throw NumberFormatException out of this method.
		if (accessor.hasValue("RuleType"))
			if (accessor.getInteger("RuleType") == 10)
				if (accessor.getString("Str1") != null && accessor.getString("Str1").length() > 0)
					result.setOwner(UdrIdFactoryProvider.create().intId(Integer.valueOf(accessor.getString("Str1"))));

		return result;

	}

	public static PointsDocument fromDbRule(ReceiptPoints pts, List<ReceiptPointsParam> params, UdrIdFactory idFactory) {

		PromotionLine result = null;

		// Any exception, including a runtime exception in the parameters, is logged and makes this
		// return null instead of throwing.
		try {

			List<RuleParam2> listOfParams = new ArrayList<>();
			for (ReceiptPointsParam param : params)
				listOfParams.add(new RuleParam2(param.getParamType(), param.getParam1(), param.getParam2(), param.getParam3()));

			result = new PromotionLine(idFactory.intId(pts.getRuleId()), null, null, null, pts.getNumber1(), null, null, new ArrayList<DiscountSpec>(), 1, 0, listOfParams);
			result.setDescription(pts.getStr1());

			result.setKind(PointsOperationType.None);
			// Database type 2 maps to Emission, 3 to Consuption, and any other value keeps None.
			switch (pts.getType()) {
			case 2:
				result.setKind(PointsOperationType.Emission);
				break;
			case 3:
				result.setKind(PointsOperationType.Consuption);
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;

	}

	/**
	 * Passes the arguments straight to the DiscountSpec constructor.
	 */
	public static DiscountSpec createReceiptItem(int sequence, UUID uuid, DiscountMode2 mode, DiscountMode value, INumber valuePerMIU, INumber delta1, INumber delta2, INumber total) {
		return new DiscountSpec(sequence, uuid, mode, value, valuePerMIU, delta1, delta2, total);
	}

	private static String accountIdText(Value2 id) {
		// Returns an empty string when the id has no readable integer value, after printing the
		// trace.
		String result = "";
		try {
			result = String.valueOf(UdrIdFactoryProvider.create().getIntValue(id));
		} catch (DataException e) {
			e.printStackTrace();
		}
		return result;
	}

}

/*
 * Holds receipt data read from a struct: the type, dates, customer and tax-payer ids, extension
 * values, a pay-in flag, and descriptions filtered by the receipt type.
 */
package unnamed;

import java.util.HashMap;

class ReceiptInfo2 {
	int type;
	CalendarDate operationDate;
	String customerExternalId;
	String taxPayerExternalId;
	Integer customerId;
	Integer taxPayerId;
	CalendarDate docExtIssueDate;
	Integer docExtValue1;
	boolean existPayIn;
	HashMap receiptDescriptions = new HashMap();
	
	ReceiptInfo2(FieldAccessor udrStruct) throws DataException {
		type = udrStruct.getInteger("Type").intValue();
		operationDate = DateFactory.fromCompact(udrStruct.getDate("OperationDate"));
		customerId = udrStruct.getInteger("CustomerId");
		customerExternalId = udrStruct.getString("CustomerExternalid");
		taxPayerId = udrStruct.getInteger("TaxPayerId");
		taxPayerExternalId = udrStruct.getString("TaxPayerExternalid");
		// The extension date is optional; when it is absent, docExtIssueDate stays null. Type and
		// ExistPayIn are unboxed, so they must be present.
		if (udrStruct.getDate("DocExtIssueDateTime") != null) {
			docExtIssueDate = DateFactory.fromCompact(udrStruct.getDate("DocExtIssueDateTime"));
		}
		docExtValue1 = udrStruct.getInteger("DocExtValue1");
		existPayIn = udrStruct.getBoolean("ExistPayIn").booleanValue();
		// type has to be assigned before this call, because the description filter depends on it.
		receiptDescriptions = loadDescriptions(udrStruct.getTable("ReceiptDescriptionTable"));
	}

	private HashMap loadDescriptions(ValueList3 descTable) throws DataException {
		HashMap typesMap = new HashMap();
		
		for (int i = 0; i < descTable.size(); i++) {
			FieldAccessor descStruct = (FieldAccessor)descTable.getItem(i);
			Integer typeId = descStruct.getInteger("desctype");
			
			// Only description types allowed for this receipt type are kept. A later row with the
			// same typeId overwrites an earlier one.
			if (DocumentHeaderUpdater.getDescriptionTypes(type).contains(typeId)) {
				typesMap.put(typeId, descStruct.getString("description"));
			}
			
		}
		return typesMap;
	}
}

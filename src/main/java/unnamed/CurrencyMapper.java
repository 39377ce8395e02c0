/*
 * Turns groups of per-payment rows that share one CurrencyId into one output row per currency.
 * mapColumns declares ten output columns, collectGroup fills an Object[10] in the same order, and
 * startsNewGroup decides where a group ends by comparing CurrencyId between two rows. The currency
 * attributes, Total and TotalInCurrency come from the first row of a group. The change amounts are
 * summed over every row, and each row adds one payment-form entry to the PaymentForms table.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CurrencyMapper implements GroupingTransformer {

   /**
    * Converts integer keys into identifier values for the CurrencyId and PaymentFormId fields.
    */
   UdrIdFactory idFactory;

   CurrencyMapper(UdrIdFactory idFactory) {
      this.idFactory = idFactory;
   }

   /**
    * The k counter gives each column a position from 0 to 9, which must match the order in which
    * collectGroup writes its array; the input layout is not consulted.
    */
   public Row mapColumns(Row columns) {

      Row result = DataUtils.newBuilder();

		int k = 0;

		result.putColumn("Currency", new ColumnDescriptor4(k++, DataType4.STRUCT));
		result.putColumn("CurrencyRate", new ColumnDescriptor4(k++, DataType4.BIGDECIMAL));
		result.putColumn("CurrencyCode", new ColumnDescriptor4(k++, DataType4.STRING));
		result.putColumn("Total", new ColumnDescriptor4(k++, DataType4.BIGDECIMAL));
		result.putColumn("TotalInCurrency", new ColumnDescriptor4(k++, DataType4.BIGDECIMAL));
		result.putColumn("Change", new ColumnDescriptor4(k++, DataType4.BIGDECIMAL));
		result.putColumn("ChangeInCurrency", new ColumnDescriptor4(k++, DataType4.BIGDECIMAL));
		result.putColumn("PaymentForms", new ColumnDescriptor4(k++, DataType4.TABLE));
		result.putColumn("IsDefault", new ColumnDescriptor4(k++, DataType4.BOOLEAN));
		result.putColumn("CurrencyExtId", new ColumnDescriptor4(k++, DataType4.STRING));

      return result;
   }

   /**
    * groupedRows must hold at least one row, since get(0) throws on an empty list. Numeric columns
    * are parsed from their toString text, so a null in any of them throws, while a null Name,
    * Code, Description or PaymentFormName becomes an empty string.
    */
   public Object[] collectGroup(Row columns, ArrayList groupedRows) throws DataException {

      Object[] current = new Object[10];

		int k = 0;

	FieldStruct currency = new FieldStruct();
	// The currency identifier comes from the first row only; the rest of the group shares it
	// because startsNewGroup starts a new group whenever CurrencyId changes.
	currency.setIdentifier("CurrencyId",idFactory.intId(TNumbersFactory.createNumber(((Object[])groupedRows.get(0))[columns.getColumn("CurrencyId").getIndex()].toString()).asInt()));

	// IsDeleted is the inverse of IsActive: 0 gives true, and any other value, such as 1, gives
	// false.
	if(TNumbersFactory.createNumber(((Object[])groupedRows.get(0))[columns.getColumn("IsActive").getIndex()].toString()).asInt() == 0)
		currency.setBoolean("IsDeleted",new Boolean(true));
	else
		currency.setBoolean("IsDeleted",new Boolean(false));

	currency.setBoolean("IsReadOnly", new Boolean(false));

	currency.setString("Name", (((Object[])groupedRows.get(0))[columns.getColumn("Name").getIndex()] != null)? ((Object[])groupedRows.get(0))[columns.getColumn("Name").getIndex()].toString() : "");

	currency.setBigDecimal("Rate",TNumbersFactory.createNumber(((Object[])groupedRows.get(0))[columns.getColumn("Rate").getIndex()].toString()).asBigDecimal());

	currency.setString("Code", (((Object[])groupedRows.get(0))[columns.getColumn("Code").getIndex()] != null)? ((Object[])groupedRows.get(0))[columns.getColumn("Code").getIndex()].toString() : "");

	// Abbreviation copies Code after the null-to-empty step, so a null Code also yields an empty
	// Abbreviation.
	currency.setString("Abbreviation",currency.getString("Code"));

	// currDef is kept in a local because it fills both the IsDefaultCurrency field and the
	// IsDefault column at index 8.
	Boolean currDef = new Boolean(true);

	if(TNumbersFactory.createNumber(((Object[])groupedRows.get(0))[columns.getColumn("IsDefault").getIndex()].toString()).asInt() == 0)
		currDef = new Boolean(false);
	else
		currDef = new Boolean(true);

	currency.setBoolean("IsDefaultCurrency", currDef);

	if(TNumbersFactory.createNumber(((Object[])groupedRows.get(0))[columns.getColumn("IsPayoutAllowed").getIndex()].toString()).asInt() == 0)
		currency.setBoolean("IsPayoutAllowed",new Boolean(false));
	else
		currency.setBoolean("IsPayoutAllowed",new Boolean(true));

	current[k++] = currency;

	current[k++] = TNumbersFactory.createNumber(((Object[])groupedRows.get(0))[columns.getColumn("CurrencyRate").getIndex()].toString()).asBigDecimal();
	current[k++] = (((Object[])groupedRows.get(0))[columns.getColumn("Code").getIndex()] != null)?  ((Object[])groupedRows.get(0))[columns.getColumn("Code").getIndex()].toString() : "";
	// Total and TotalInCurrency are taken from the first row as they stand, not summed across the
	// group.
	current[k++] = TNumbersFactory.createNumber(((Object[])groupedRows.get(0))[columns.getColumn("Total").getIndex()].toString()).asBigDecimal();
	current[k++] = TNumbersFactory.createNumber(((Object[])groupedRows.get(0))[columns.getColumn("TotalInCurrency").getIndex()].toString()).asBigDecimal();

	INumber changeSum = TNumbersFactory.ZERO;
	INumber changeInCurrencySum = TNumbersFactory.ZERO;

	StructValue paymentForms = new StructValue(DataType4.STRUCT);

	// Each row adds its change amounts to the sums and one entry to paymentForms. For example, two
	// rows with Change 1.50 and 0.25 give a Change column of 1.75, and PaymentForms holds two
	// entries.
	for(int i=0; i<groupedRows.size(); i++)
	{
		INumber change = TNumbersFactory.createNumber(((Object[])groupedRows.get(i))[columns.getColumn("Change").getIndex()].toString());
		changeSum = changeSum.add(change);
		INumber changeInCurrency = TNumbersFactory.createNumber(((Object[])groupedRows.get(i))[columns.getColumn("ChangeInCurrency").getIndex()].toString());
		// The type is parsed once and written both to paymentformtype on the value struct and to
		// Type on the nested form struct.
		int paymentFormType = TNumbersFactory.createNumber(((Object[])groupedRows.get(i))[columns.getColumn("Type").getIndex()].toString()).asInt();
		String paymentFormExternalId = ((Object[])groupedRows.get(i))[columns.getColumn("externalId").getIndex()].toString();
		changeInCurrencySum = changeInCurrencySum.add(changeInCurrency);

		FieldStruct paymentFormValue = new FieldStruct();
		paymentFormValue.setBigDecimal("Value",TNumbersFactory.createNumber(((Object[])groupedRows.get(i))[columns.getColumn("Value").getIndex()].toString()).asBigDecimal());
		paymentFormValue.setBigDecimal("ValueInCurrency",TNumbersFactory.createNumber(((Object[])groupedRows.get(i))[columns.getColumn("ValueInCurrency").getIndex()].toString()).asBigDecimal());
		paymentFormValue.setString("Description", (((Object[])groupedRows.get(i))[columns.getColumn("Description").getIndex()] != null)? ((Object[])groupedRows.get(i))[columns.getColumn("Description").getIndex()].toString() : "");
		paymentFormValue.setBigDecimal("Change",change.asBigDecimal());
		paymentFormValue.setBigDecimal("ChangeInCurrency",changeInCurrency.asBigDecimal());
		paymentFormValue.setInteger("paymentformtype",Integer.valueOf(paymentFormType));
		paymentFormValue.setString("paymentformextid",paymentFormExternalId);

		FieldStruct paymentForm = new FieldStruct();
		paymentForm.setIdentifier("PaymentFormId",idFactory.intId(TNumbersFactory.createNumber(((Object[])groupedRows.get(i))[columns.getColumn("PaymentFormId").getIndex()].toString()).asInt()));

		paymentForm.setString("Name", (((Object[])groupedRows.get(i))[columns.getColumn("PaymentFormName").getIndex()] != null)? ((Object[])groupedRows.get(i))[columns.getColumn("PaymentFormName").getIndex()].toString() : "");

		if(TNumbersFactory.createNumber(((Object[])groupedRows.get(i))[columns.getColumn("IsChangeAllowed").getIndex()].toString()).asInt() == 0)
			paymentForm.setBoolean("IsChangeAllowed",new Boolean(false));
		else
			paymentForm.setBoolean("IsChangeAllowed",new Boolean(true));

		paymentForm.setInteger("Type",Integer.valueOf(paymentFormType));


		// As with the currency, a PaymentFormIsActive of 0 marks the payment form as deleted.
		if(TNumbersFactory.createNumber(((Object[])groupedRows.get(i))[columns.getColumn("PaymentFormIsActive").getIndex()].toString()).asInt() == 0)
			paymentForm.setBoolean("IsDeleted",new Boolean(true));
		else
			paymentForm.setBoolean("IsDeleted",new Boolean(false));

		paymentForm.setBoolean("IsReadOnly", new Boolean(false));


		paymentFormValue.setStruct("PaymentForm", paymentForm);

		paymentForms.add(paymentFormValue);
	}

	current[k++] = changeSum.asBigDecimal();
	current[k++] = changeInCurrencySum.asBigDecimal();
	current[k++] = paymentForms;
	current[k++] = currDef;
	// The input ExternalId from the first row fills the CurrencyExtId column; a null becomes an
	// empty string.
	current[k++] = (((Object[])groupedRows.get(0))[columns.getColumn("ExternalId").getIndex()] != null)? ((Object[])groupedRows.get(0))[columns.getColumn("ExternalId").getIndex()].toString() : "";

      return current;
   }

   /**
    * Returns true when CurrencyId, read through DataUtils.toInt, differs between current and up,
    * so rows of one currency stay in one group only while they arrive next to each other.
    */
   public boolean startsNewGroup(Row columns, Object[] current, Object[] up) {

		ColumnInfo3 info = columns.getColumn("CurrencyId");
		if (DataUtils.toInt(current[info.getIndex()]) != DataUtils.toInt(up[info.getIndex()]))
			return true;
		else return false;
   }


}

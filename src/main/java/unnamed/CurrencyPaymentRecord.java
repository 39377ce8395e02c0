/*
 * Holds one currency's share of a payment: its rate, totals, change, default flag, currency
 * identifiers and the payment forms paid in that currency. The constructor reads all of these from
 * a FieldAccessor row, recalculate rebuilds both totals from the change plus the forms, and toData
 * writes the same field names back into a new FieldStruct. Calling recalculate before toData makes
 * the stored totals match the current forms.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

import static pl.com.galnolix.utilities.numbers.TNumbersFactory.createNumber;

public class CurrencyPaymentRecord
{
	public INumber rate;
	public INumber total;
	public INumber totalInCurrency;
	public INumber change;
	public INumber changeInCurrency;
	public boolean isDefault;
	public String currencyExtId;
	public String currencyCode;
	public ArrayList paymentForms; 
	
	public CurrencyPaymentRecord(FieldAccessor record) throws DataException
	{
		// Filled from the row's PaymentForms table, one entry per item, in table order.
		paymentForms = new ArrayList();
		rate = createNumber(record.getBigDecimal("CurrencyRate"));
		total = createNumber(record.getBigDecimal("Total"));
		totalInCurrency = createNumber(record.getBigDecimal("TotalInCurrency"));
		change = createNumber(record.getBigDecimal("Change"));
		changeInCurrency = createNumber(record.getBigDecimal("ChangeInCurrency"));
		isDefault = record.getBoolean("isdefault");
		currencyExtId = record.getString("CurrencyExtId");
		currencyCode = record.getString("CurrencyCode");
		
		ValueList3 vl3 = record.getTable("PaymentForms");
		
		for(int i=0; i < vl3.size(); i++)
		{
			paymentForms.add(DataUtils.toMutable((FieldAccessor)vl3.getItem(i)));
		}
	}
	
	public void recalculate() throws DataException
	{
		// Totals start from the change, not zero. For example, change 5 with forms of Value 20 and
		// 30 gives total 55.
		total=change;
		totalInCurrency=changeInCurrency;
		
		for (int i=0; i < this.paymentForms.size(); i++)
		{
			// Each entry is cast to FieldStruct, so any other element type fails here with a
			// ClassCastException.
			total = total.add(createNumber(((FieldStruct)this.paymentForms.get(i)).getBigDecimal("Value")));
			totalInCurrency = totalInCurrency.add(createNumber(((FieldStruct)this.paymentForms.get(i)).getBigDecimal("ValueInCurrency")));
		}
	}
	
	public FieldStruct toData() throws DataException
	{
		FieldStruct record = new FieldStruct();
		record.setBigDecimal("CurrencyRate", rate.asBigDecimal());
		record.setBigDecimal("Total", total.asBigDecimal());
		record.setBigDecimal("TotalInCurrency", totalInCurrency.asBigDecimal());
		record.setBigDecimal("Change", change.asBigDecimal());
		record.setBigDecimal("ChangeInCurrency", changeInCurrency.asBigDecimal());
		record.setBoolean("isdefault", isDefault);
		record.setString("CurrencyExtId", currencyExtId);
		record.setString("CurrencyCode", currencyCode);
		
		// The forms are written back as a STRUCT table in list order, matching the order the
		// constructor read them in.
		StructValue paymentData = new StructValue(DataType4.STRUCT);
		for( int i=0; i<this.paymentForms.size(); i++ )
			paymentData.add(this.paymentForms.get(i));
		
		record.setTable("PaymentForms", paymentData);
		
		return record;
	}
}

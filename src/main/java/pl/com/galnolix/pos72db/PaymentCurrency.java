package pl.com.galnolix.pos72db;

import java.util.ArrayList;

import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ValueList3;

/**
 * One CurrencyInfo entry of a receipt as ReceiptBillDao shares it out among bills: whether it is
 * the default currency, its payments (changed in place as they are used up) and its record.
 */
class PaymentCurrency 
{
	final boolean isPrimary;
	final ArrayList payments = new ArrayList();
	private final FieldAccessor record;

	@SuppressWarnings({ "unchecked" })
	PaymentCurrency(FieldAccessor currencyInfo) throws DataException 
	{
		record = currencyInfo;
		isPrimary = currencyInfo.getStruct("Currency").getBoolean("IsDefaultCurrency");
		ValueList3 paymentForms = currencyInfo.getTable("PaymentForms");
		for (int i = 0; i < paymentForms.size(); i++) 
		{
			payments.add(DataUtils.toMutable((FieldAccessor) paymentForms.getItem(i)));
		}
	}

	/**
	 * A new copy of the currency record on every call, so each bill gets its own totals and
	 * PaymentForms.
	 */
	FieldStruct getRecord() throws DataException 
	{
		return DataUtils.toMutable(DataUtils.deepCopy(record));
	}
}

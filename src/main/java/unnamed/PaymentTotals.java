/*
 * Sums a list of payment records into four running totals: card, cash, voucher and credit. Only
 * records whose isdefault flag is true are read, and the PaymentForms rows of every such record
 * are added by their paymentformtype code. hasPayments then reports whether any of the four totals
 * came out positive.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

import static pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO;
import static pl.com.galnolix.utilities.numbers.TNumbersFactory.createNumber;

public class PaymentTotals
{
	public INumber cardTotal;
	public INumber cashTotal;
	public INumber voucherTotal;
	public INumber creditTotal;
	
	public PaymentTotals()
	{		
		cardTotal = ZERO;
		cashTotal = ZERO;
		voucherTotal = ZERO;
		creditTotal = ZERO;
	}
	
	/**
	 * All four totals start at ZERO, so an empty list, or one with no default record, gives a
	 * PaymentTotals whose hasPayments is false.
	 */
	public PaymentTotals(ValueList3 paymentRecords)
	{		
		cardTotal = ZERO;
		cashTotal = ZERO;
		voucherTotal = ZERO;
		creditTotal = ZERO;
		
		// A DataException is rethrown as an unchecked exception, so partial totals are never
		// returned as complete.
		try
		{
			for(int i = 0; i < paymentRecords.size(); i++)
			{
				FieldAccessor paymentRecord = (FieldAccessor)paymentRecords.getItem(i);
				
				if(paymentRecord.getBoolean("isdefault"))
				{
					ValueList3 payments = paymentRecord.getTable("PaymentForms");
					
					for(int j = 0; j < payments.size(); j++)
					{
						FieldAccessor payment = (FieldAccessor)payments.getItem(j);
						INumber paymentValue = createNumber(payment.getBigDecimal("Value"));
						
						// Zero and negative amounts are skipped, so every total stays at or above
						// zero.
						if(!paymentValue.isPositive())	
							continue;
						
						// Codes 1 and 2 both add to cash, and a code outside 1 to 5 is dropped
						// without error.
						switch(payment.getInteger("paymentformtype"))
						{
							case(1):
								cashTotal = cashTotal.add(paymentValue);
								break;
							
							case(2):
								cashTotal = cashTotal.add(paymentValue);
								break;
								
							case(3):
								cardTotal = cardTotal.add(paymentValue);
								break;

							case(4):
								voucherTotal = voucherTotal.add(paymentValue);
								break;
								
							case(5):
								creditTotal = creditTotal.add(paymentValue);
								break;
						}
					}
				}
			}
		} 
		catch (DataException e)
		{
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
	}
	
	public boolean hasPayments()
	{
		if(cardTotal.isPositive()||cashTotal.isPositive()|| voucherTotal.isPositive()||creditTotal.isPositive())
			return true;
		else return false;
	}
}

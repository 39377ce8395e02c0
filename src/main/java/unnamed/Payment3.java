/*
 * Plain bean for a payment with an id, a number and two INumber amounts; both amounts are null
 * until set.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class Payment3
{

	private int paymentId;
	private int paymentNumber;
	private INumber paymentAmount;
	private INumber paidAmount;

	public int getPaymentId()
	{
		return paymentId;
	}

	public void setPaymentId(int paymentId)
	{
		this.paymentId = paymentId;
	}

	public int getPaymentNumber()
	{
		return paymentNumber;
	}

	public void setPaymentNumber(int paymentNumber)
	{
		this.paymentNumber = paymentNumber;
	}

	public INumber getPaymentAmount()
	{
		return paymentAmount;
	}

	public void setPaymentAmount(INumber paymentAmount)
	{
		this.paymentAmount = paymentAmount;
	}

	public INumber getPaidAmount()
	{
		return paidAmount;
	}

	public void setPaidAmount(INumber paidAmount)
	{
		this.paidAmount = paidAmount;
	}

	@Override
	public String toString()
	{
		// The text starts with HTSCPayment rather than the class name, and amounts that are not
		// set print as "null".
		return "HTSCPayment [paymentId=" + this.paymentId + ", paymentNumber=" + this.paymentNumber + ", paymentAmount=" + this.paymentAmount + ", paidAmount=" + this.paidAmount + "]";
	}

}

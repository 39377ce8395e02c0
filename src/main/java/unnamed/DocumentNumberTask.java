/*
 * Calls adjustAmount on the owner's store with two documents and an amount, keeping the returned
 * number in result and any exception in error. completionLatch.end() runs in finally whether or
 * not the call throws.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DocumentNumberTask implements Runnable
{

	DetailedException error;
	private Value2 firstArg;
	private Value2 secondArg;
	private ProgressLogger completionLatch;
	INumber result;
	private INumber amount;
	final PaymentBridge owner;

	DocumentNumberTask(PaymentBridge owner, Value2 firstArg, INumber amount, Value2 secondArg, ProgressLogger completionLatch)
	{
		this.owner = owner;
		this.error = null;
		this.firstArg = null;
		this.secondArg = null;
		this.completionLatch = null;
		// ZERO is what result holds if adjustAmount throws.
		this.result = TNumbersFactory.ZERO;
		this.amount = null;
		this.firstArg = firstArg;
		this.secondArg = secondArg;
		this.completionLatch = completionLatch;
		this.amount = amount;
	}

	@Override
	public void run()
	{
		try
		{
			this.result = this.owner.store.adjustAmount(this.firstArg, this.amount, this.secondArg);
		}
		catch (Exception e)
		{
			// Every exception, a DetailedException included, is wrapped anew.
			this.error = new DetailedException(e.getMessage(), e);
		}
		finally
		{
			this.completionLatch.end();
		}
	}
}

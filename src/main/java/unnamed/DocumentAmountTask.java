/*
 * Runs calculateLot on the owner's store off the caller's thread and keeps its number in result.
 * Any exception is wrapped into error, and completionLatch.end() is reached in finally whether the
 * call returns or throws.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DocumentAmountTask implements Runnable
{

	DetailedException error;
	private Value2 firstArg;
	private Value2 secondArg;
	private FieldAccessor thirdArg;
	private ProgressLogger completionLatch;
	INumber result;
	final PaymentBridge owner;

	DocumentAmountTask(PaymentBridge owner, Value2 firstArg, FieldAccessor thirdArg, Value2 secondArg, ProgressLogger completionLatch)
	{
		this.owner = owner;
		this.error = null;
		this.firstArg = null;
		this.secondArg = null;
		this.thirdArg = null;
		this.completionLatch = null;
		// Starts at ZERO, so a failed calculation leaves zero rather than null.
		this.result = TNumbersFactory.ZERO;
		this.firstArg = firstArg;
		this.secondArg = secondArg;
		this.completionLatch = completionLatch;
		this.thirdArg = thirdArg;
	}

	@Override
	public void run()
	{
		try
		{
			// Arguments are passed as firstArg, thirdArg, secondArg, the same order the
			// constructor takes them.
			this.result = this.owner.store.calculateLot(this.firstArg, this.thirdArg, this.secondArg);
		}
		catch (Exception e)
		{
			this.error = new DetailedException(e.getMessage(), e);
		}
		finally
		{
			this.completionLatch.end();
		}
	}
}

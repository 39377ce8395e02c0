/*
 * Sends one loyalty-points update for a document to the owner's store on whatever thread runs this
 * task. The returned number is kept in result and any exception in error, for the code that
 * started the task to read.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DocumentAmountSyncTask implements Runnable
{

	DetailedException error;
	private Value2 document;
	private ProgressLogger completionLatch;
	INumber result;
	private INumber amount;
	final PaymentBridge owner;

	DocumentAmountSyncTask(PaymentBridge owner, INumber amount, Value2 document, ProgressLogger completionLatch)
	{
		this.owner = owner;
		this.error = null;
		this.document = null;
		this.completionLatch = null;
		// result starts at ZERO, so a failed update leaves zero there while error holds the cause.
		this.result = TNumbersFactory.ZERO;
		this.amount = null;
		this.document = document;
		this.completionLatch = completionLatch;
		this.amount = amount;
	}

	@Override
	public void run()
	{
		try
		{
			this.result = this.owner.store.updateLoyaltyPointsOnAccount(this.amount, this.document);
		}
		catch (Exception e)
		{
			// Every exception, a DetailedException too, is wrapped in a new DetailedException
			// carrying its message.
			this.error = new DetailedException(e.getMessage(), e);
		}
		finally
		{
			this.completionLatch.end();
		}
	}
}

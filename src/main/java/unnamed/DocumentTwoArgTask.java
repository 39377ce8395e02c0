/*
 * Calls updateRecord on the owner's store with a Value2 and a FieldAccessor and reports only
 * through error. completionLatch.end() runs in finally whether the update returns or throws.
 */
package unnamed;

class DocumentTwoArgTask implements Runnable
{

	DetailedException error;
	private Value2 firstArg;
	private FieldAccessor secondArg;
	private ProgressLogger completionLatch;
	final PaymentBridge owner;

	DocumentTwoArgTask(PaymentBridge owner, Value2 firstArg, FieldAccessor secondArg, ProgressLogger completionLatch)
	{
		this.owner = owner;
		this.error = null;
		this.firstArg = null;
		this.completionLatch = null;
		this.firstArg = firstArg;
		this.secondArg = secondArg;
		this.completionLatch = completionLatch;
	}

	@Override
	public void run()
	{
		try
		{
			this.owner.store.updateRecord(this.firstArg, this.secondArg);
		}
		catch (DetailedException e)
		{
			// A DetailedException is kept as thrown; RuntimeException and CauseWrappedException
			// are wrapped with their message.
			this.error = e;
		}
		catch (RuntimeException e)
		{
			this.error = new DetailedException(e.getMessage(), e);
		}
		catch (CauseWrappedException e)
		{
			this.error = new DetailedException(e.getMessage(), e);
		}
		finally
		{
			this.completionLatch.end();
		}
	}
}

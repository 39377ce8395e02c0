/*
 * Calls markRecordDone on the owner's store for one document and reports only through error.
 * completionLatch.end() runs in finally, so it is reached whether the call returns or throws.
 */
package unnamed;

/**
 * Records a document cancellation off the calling thread; error stays null on success.
 */
class DocumentDeleteTask implements Runnable
{

	DetailedException error;
	private Value2 document;
	private ProgressLogger completionLatch;
	final PaymentBridge owner;

	DocumentDeleteTask(PaymentBridge owner, Value2 document, ProgressLogger completionLatch)
	{
		this.owner = owner;
		this.error = null;
		this.document = null;
		this.completionLatch = null;
		this.document = document;
		this.completionLatch = completionLatch;
	}

	@Override
	public void run()
	{
		try
		{
			this.owner.store.markRecordDone(this.document);
		}
		catch (DetailedException e)
		{
			this.error = e;
		}
		catch (RuntimeException e)
		{
			// Only unchecked exceptions are wrapped here; a DetailedException caught above is
			// stored unchanged.
			this.error = new DetailedException(e.getMessage(), e);
		}
		finally
		{
			this.completionLatch.end();
		}
	}
}

package unnamed;

/**
 * Saves a document off the calling thread; result stays null on failure, with the cause in error.
 */
class DocumentLoadTask2 implements Runnable
{

	FieldAccessor result;
	DetailedException error;
	private FieldAccessor document;
	private ProgressLogger completionLatch;
	final PaymentBridge owner;

	DocumentLoadTask2(PaymentBridge owner, FieldAccessor document, ProgressLogger completionLatch)
	{
		this.owner = owner;
		this.result = null;
		this.error = null;
		this.completionLatch = null;
		this.document = document;
		this.completionLatch = completionLatch;
	}

	@Override
	public void run()
	{
		try
		{
			this.result = this.owner.store.getRecordPrevious(this.document);
		}
		catch (DetailedException e)
		{
			this.error = e;
		}
		catch (RuntimeException e)
		{
			this.error = new DetailedException(e.getMessage(), e);
		}
		finally
		{
			// Signalled on every path, success or failure.
			this.completionLatch.end();
		}
	}
}

package unnamed;

/**
 * Updates the items of one frozen bill off the calling thread; error stays null when the update succeeds.
 */
class DocumentSingleArgTask implements Runnable
{

	DetailedException error;
	private FieldAccessor document;
	private ProgressLogger completionLatch;
	final PaymentBridge owner;

	DocumentSingleArgTask(PaymentBridge owner, FieldAccessor document, ProgressLogger completionLatch)
	{
		this.owner = owner;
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
			this.owner.store.updateFrozenReceiptItems(this.document);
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
			// Signalled on every path so the waiting thread always wakes and can check error.
			this.completionLatch.end();
		}
	}
}

/*
 * Closes a document through the owner's store documentClose and stores the closed record in
 * document. It then clears option counterIndex on the LineOptions counter. completionLatch.end()
 * runs in finally.
 */
package unnamed;

class DocumentReleaseTask implements Runnable
{

	FieldAccessor document;
	DetailedException error;
	private FieldAccessor source;
	private ProgressLogger completionLatch;
	private int counterIndex;
	private LineOptions counter;
	private boolean flag;
	final PaymentBridge owner;

	DocumentReleaseTask(PaymentBridge owner, FieldAccessor source, ProgressLogger completionLatch, int counterIndex, LineOptions counter, boolean flag)
	{
		this.owner = owner;
		this.document = null;
		this.error = null;
		this.completionLatch = null;
		this.source = source;
		this.completionLatch = completionLatch;
		this.counterIndex = counterIndex;
		this.counter = counter;
		this.flag = flag;
	}

	@Override
	public void run()
	{
		try
		{
			this.document = this.owner.store.documentClose(this.source, this.flag);
			// Reached only when documentClose returns, so the option is left as it was after a
			// failed close.
			this.counter.toggleOption(this.counterIndex, false);
		}
		catch (DetailedException e)
		{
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
		catch (Exception e)
		{
			// Any exception other than DetailedException is wrapped with its message, and document
			// stays null if the close failed.
			this.error = new DetailedException(e.getMessage(), e);
		}
		finally
		{
			this.completionLatch.end();
		}
	}
}

/*
 * Stores a text note on a document through the owner's store setRecordText and reports only
 * through error. completionLatch.end() runs in finally, so it is reached on success and on
 * failure.
 */
package unnamed;

class DocumentNoteTask implements Runnable
{

	DetailedException error;
	private ProgressLogger completionLatch;
	private Value2 document;
	private String note;
	final PaymentBridge owner;

	DocumentNoteTask(PaymentBridge owner, Value2 document, String note, ProgressLogger completionLatch)
	{
		this.owner = owner;
		this.error = null;
		this.completionLatch = null;
		this.document = null;
		this.note = "";
		this.completionLatch = completionLatch;
		this.document = document;
		this.note = note;
	}

	@Override
	public void run()
	{
		try
		{
			this.owner.store.setRecordText(this.document, this.note);
		}
		catch (DetailedException e)
		{
			// A DetailedException is kept as thrown; unchecked ones are wrapped below.
			this.error = e;
		}
		catch (RuntimeException e)
		{
			this.error = new DetailedException(e.getMessage(), e);
		}
		finally
		{
			this.completionLatch.end();
		}
	}
}

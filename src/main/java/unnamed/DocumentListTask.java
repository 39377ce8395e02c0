/*
 * Reads a list of documents for a query and a release type from the owner's store into result. On
 * any failure result stays null and error holds a DetailedException, and completionLatch.end()
 * still runs in finally.
 */
package unnamed;

import java.util.ArrayList;

class DocumentListTask implements Runnable
{

	ArrayList result;
	DetailedException error;
	private ReceiptSource query;
	private ProgressLogger completionLatch;
	private DocumentType7 releaseType;
	final PaymentBridge owner;

	DocumentListTask(PaymentBridge owner, ReceiptSource query, DocumentType7 releaseType, ProgressLogger completionLatch)
	{
		this.owner = owner;
		this.result = null;
		this.error = null;
		this.completionLatch = null;
		this.query = query;
		this.completionLatch = completionLatch;
		this.releaseType = releaseType;
	}

	@Override
	public void run()
	{
		try
		{
			// The raw ArrayList is assigned exactly as readDocuments returns it.
			this.result = this.owner.store.readDocuments(this.query, this.releaseType);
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
			this.completionLatch.end();
		}
	}
}

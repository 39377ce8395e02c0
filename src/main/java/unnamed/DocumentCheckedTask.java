/*
 * Applies a payment-method update for a sale session and a document through the owner's store, as
 * a Runnable that returns nothing. Failures land in error, and completionLatch.end() runs in
 * finally.
 */
package unnamed;

class DocumentCheckedTask implements Runnable
{

	DetailedException error;
	private SaleSession request;
	private Value2 document;
	private ProgressLogger completionLatch;
	final PaymentBridge owner;

	DocumentCheckedTask(PaymentBridge owner, SaleSession request, Value2 document, ProgressLogger completionLatch)
	{
		this.owner = owner;
		this.error = null;
		this.document = null;
		this.completionLatch = null;
		this.request = request;
		this.document = document;
		this.completionLatch = completionLatch;
	}

	@Override
	public void run()
	{
		try
		{
			this.owner.store.updatePaymentMethod(this.request, this.document);
		}
		catch (DetailedException e)
		{
			// A DetailedException is kept as thrown; any other exception is wrapped with its
			// message.
			this.error = e;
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

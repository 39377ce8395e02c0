/*
 * Writes a Company's data map as shop info through the owner's store and reports only through
 * error; completionLatch.end() runs in finally.
 */
package unnamed;

class PaymentWriteTask implements Runnable
{

	DetailedException error;
	private Company company;
	private ProgressLogger completionLatch;
	final PaymentBridge owner;

	PaymentWriteTask(PaymentBridge owner, Company company, ProgressLogger completionLatch)
	{
		this.owner = owner;
		this.error = null;
		this.completionLatch = null;
		this.completionLatch = completionLatch;
		this.company = company;
	}

	@Override
	public void run()
	{
		try
		{
			// toDataMap is read at run time, not when the task is built.
			this.owner.store.writeShopInfo(this.company.toDataMap());
		}
		catch (Exception e)
		{
			// Every exception, a DetailedException included, is wrapped with its message.
			this.error = new DetailedException(e.getMessage(), e);
		}
		finally
		{
			this.completionLatch.end();
		}
	}
}

/*
 * Sends a refund for a ReceiptRefundSource's record to the owner's store and keeps the returned
 * record in result. It then names the refund from that record's DocNumber field, and builds a name
 * instead when the field cannot be read. completionLatch.end() runs in finally.
 */
package unnamed;

class DocumentNumberedPrintTask implements Runnable
{

	FieldAccessor result;
	DetailedException error;
	private ReceiptRefundSource order;
	private ProgressLogger completionLatch;
	final PaymentBridge owner;

	DocumentNumberedPrintTask(PaymentBridge owner, ReceiptRefundSource order, ProgressLogger completionLatch)
	{
		this.owner = owner;
		this.result = null;
		this.error = null;
		this.completionLatch = null;
		this.order = order;
		this.completionLatch = completionLatch;
	}

	@Override
	public void run()
	{
		try
		{
			this.result = this.owner.store.refundReceipt(this.order.getRecord());
			try
			{
				this.order.setName(this.result.getString("DocNumber"));
			}
			catch (DataException e)
			{
				// no number returned: build one from the year's last digits and the document number
				String string = ("" + this.order.getDate().getYear()).substring(2);
				// For a four-digit year and index 7, the name is ZWPAR/, then the year's last two
				// digits, then /7.
				this.order.setName("ZWPAR/" + string + "/" + this.order.getIndex());
			}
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

/*
 * Runs a background SendingTask that periodically pushes loaded receipts through the client and
 * reports each outcome to the callback. start and stop are synchronized against each other, and
 * send counts only status 201 as success.
 */
package unnamed;

public class ReceiptSender2 {

	LoadCallback callback;
	Long intervalMillis;
	private PcParagonClient client;

	private Thread thread = null;
	private SendingTask task = null;

	public ReceiptSender2(final LoadCallback callback, final int intervalMinutes, final PcParagonClient client) {
		this.callback = callback;
		// Converts minutes to milliseconds, so 5 becomes 300000.
		intervalMillis = (long) (intervalMinutes * 60 * 1000);
		this.client = client;
	}

	public synchronized void start() {
		task = new SendingTask(this);
		thread = new Thread(task, "TPCParagonSendingThread");
		thread.start();
	}

	public synchronized void stop() {
		if (task != null)
			task.cancel();
		if ((thread != null) && (thread.isAlive()))
		{
			StringUtils.join(thread);
		}
		callback.clearLoaded();
	}

	final void send(final ReceiptRecord3 receipt, final int posId, final int receiptId) {
		boolean success = false;
		try
		{
			success = client.send(receipt).statusCode == 201;
		}

		catch (final HttpException e) {
			success = false;
			e.printStackTrace();
		} catch (final ServerException2 e) {
			success = false;
			e.printStackTrace();
		} finally {
			// Placed in finally, so the callback hears about every attempt, failures included,
			// along with the receipt's ids.
			callback.onLoaded(success, posId, receiptId);
		}
	}
}

/*
 * A polling loop run on the sender's thread. Every 200 ms it checks the stop flag. Once the
 * sender's interval has passed, it sends every loaded item and restarts the interval timer.
 */
package unnamed;

import java.util.ArrayList;

class SendingTask implements Runnable {
	/**
	 * Volatile, so the loop sees a cancel made from another thread.
	 */
	private volatile boolean stopped;
	final ReceiptSender2 sender;

	SendingTask(final ReceiptSender2 sender) {
		this.sender = sender;
		stopped = false;
	}

	@SuppressWarnings({ "unchecked", "null" })
	@Override
	public void run() {
		Long lastRun = System.currentTimeMillis();
		for (;;) {
			if (stopped)
				break;
			if (System.currentTimeMillis() - lastRun >= sender.intervalMillis) {
				for (final FieldAccessor item : (ArrayList<FieldAccessor>) sender.callback.getLoadedItems())
					try {
						// A DataException while building one record skips only that item.
						final ReceiptRecord3 record = new ReceiptRecord3(item);
						sender.send(record, item.getInteger("posId"), item.getInteger("receiptId"));
					} catch (final DataException e) {
						e.printStackTrace();
					}
				lastRun = System.currentTimeMillis();
			}
			StringUtils.sleep(200);
		}
	}

	void cancel() {
		stopped = true;
	}
}

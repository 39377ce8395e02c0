/*
 * Polls every 200 ms and, once the owner's interval has passed, processes each printer line. Lines
 * with docType 6 go to sendUnsentReceipt as corrections; all others go to sendReceipt.
 */
package unnamed;

class SendingLoop implements Runnable {

	final ReceiptSender owner;
	/**
	 * Volatile, so a requestStop call from another thread is seen by the loop.
	 */
	private volatile boolean stopped;

	SendingLoop(ReceiptSender sender) {
		this.owner = sender;
		this.stopped = false;
	}

	@Override
	public void run() {

		Long lastExecutionTime = System.currentTimeMillis();

		while (!stopped) {

			if ((System.currentTimeMillis() - lastExecutionTime) >= owner.intervalMillis) {

				for (FieldAccessor item : (java.util.List<FieldAccessor>) owner.printer.getLines()) {

					try {
						DailyReport receipt = new DailyReport(item, false);
						if (item.getInteger("docType") == 6) {
							// correction request
							owner.client.sendUnsentReceipt(receipt.getReceiptReference(), receipt.getUser(), UdrIdFactoryProvider.create().pairId(item.getInteger("posId"), item.getInteger("receiptId")));
						}

						else {
							// sales receipt
							owner.sendReceipt(item, item.getInteger("posId"), item.getInteger("receiptId"));

						}
					} catch (Exception e) {
						// Failures are printed per line, so one bad line doesn't abort the rest of
						// the batch.
						e.printStackTrace();
					}

				}

				// Set after the batch, so the interval counts from the end of a pass.
				lastExecutionTime = System.currentTimeMillis();

			}

			StringUtils.sleep(200);

		}
	}

	void requestStop() {
		this.stopped = true;
	}

}

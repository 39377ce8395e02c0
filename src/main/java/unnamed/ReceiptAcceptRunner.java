/*
 * Polls the task every 50 ms until it reports that it has stopped running, then calls end on the
 * progress panel.
 */
package unnamed;

class ReceiptAcceptRunner implements Runnable {
	private final ReceiptAcceptTask task;
	private final AwaitableProgress progress;
	final ReceiptAcceptTask owner;

	ReceiptAcceptRunner(ReceiptAcceptTask owner, ReceiptAcceptTask l, AwaitableProgress progress) {
		this.owner = owner;
		this.task = l;
		this.progress = progress;
	}

	@Override
	public void run() {
		// isRunning is synchronized, so this loop sees the flag that close clears on another
		// thread.
		while (task.isRunning())
			StringUtils.sleep(50);
		progress.end();
	}
}

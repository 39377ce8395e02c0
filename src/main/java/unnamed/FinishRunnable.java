package unnamed;

/**
 * Ends the progress report on the event thread; a report that never started is left alone.
 */
class FinishRunnable implements Runnable {

	final EventQueueCallback owner;

	FinishRunnable(EventQueueCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.isAbortRequested()) {
			owner.setAbortRequested(false);
			if (owner.source != null) {
				owner.source.stopReport();
			}
		}
	}
}

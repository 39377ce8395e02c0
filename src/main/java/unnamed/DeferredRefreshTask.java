package unnamed;

/**
 * Runs on the event thread and asks the owner frame for the lock only when the frame is not busy.
 */
class DeferredRefreshTask implements Runnable {

	final DeferredRefreshListener owner;

	DeferredRefreshTask(DeferredRefreshListener owner) {
		this.owner = owner;
	}

	public void run() {
		if (!owner.owner.isBusy()) {
			owner.owner.requestLock();
		}

	}

}

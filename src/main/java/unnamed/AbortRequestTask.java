package unnamed;

/**
 * Ends an abortable request on its own thread once an abort was requested; await then sees it
 * finished, or throws when the request's timeout passes first.
 */
class AbortRequestTask implements Runnable {
	final AbortableRequest request;

	AbortRequestTask(AbortableRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		request.end();
	}
}

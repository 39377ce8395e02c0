package unnamed;

/**
 * Sends a TRANSINFO packet of PcLoyaltyClient on a worker thread. A failed send is repeated
 * until retryCount further attempts are used up; an answer of the service with an error code
 * (StatusException) is not repeated. When it ends, result holds the parsed answer or error the
 * last failure, and the progress callback is ended so that the waiting caller goes on.
 */
class SendTask implements Runnable {

	final PcLoyaltyClient client;
	final int retryCount;
	final XmlElement packet;
	final EventQueueCallback callback;
	int attempt;

	volatile RuleApplyResponse result = null;
	volatile Exception error = null;

	SendTask(PcLoyaltyClient client, int attempt, int retryCount, XmlElement packet, EventQueueCallback callback) {
		this.client = client;
		this.attempt = attempt;
		this.retryCount = retryCount;
		this.packet = packet;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			for (; attempt <= retryCount && result == null; attempt++) {
				try {
					result = RuleApplyResponse.parse(client.sendRequest(packet, RequestType.TRANSINFO));
					error = null;
				} catch (StatusException e) {
					error = e;
					break;
				} catch (Exception e) {
					error = e;
				}
			}
		} finally {
			callback.end();
		}
	}
}

package unnamed;

/**
 * Background lookup of AsyncLoyaltyRequest: asks the gateway for the account of the request's
 * customer and leaves the answer in response, or the failure in failure, for the polling owner.
 */
class LoyaltyRequestWorker implements Runnable {

	/**
	 * Obiekt nadrzędny
	 */
	final AsyncLoyaltyRequest owner;

	private final LoyaltyGateway gateway;

	volatile AccountBalance response = null;

	volatile Exception failure = null;

	LoyaltyRequestWorker( AsyncLoyaltyRequest owner, LoyaltyGateway gateway ) {
		this.owner = owner;
		this.gateway = gateway;
	}

	@Override
	public void run() {
		try {
			response = gateway.getResponse( owner.customer );
		} catch ( Exception ex ) {
			failure = ex;
		}
	}
}

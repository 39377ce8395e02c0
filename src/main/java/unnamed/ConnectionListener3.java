package unnamed;

/**
 * Listens to the session of the loyalty client: when the session reports the connection lost,
 * the client goes offline; when it reports it back (idle), the client is online again.
 */
class ConnectionListener3 implements ConnectionListener2 {

	final LoyaltyClient2 owner;

	ConnectionListener3(LoyaltyClient2 owner) {
		this.owner = owner;
	}

	@Override
	public void onLost() {
		owner.setOffline(true);
	}

	@Override
	public void onIdle() {
		owner.setOffline(false);
	}
}

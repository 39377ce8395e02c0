package unnamed;

/**
 * Listens to the session of a remote connection: when the session reports the connection lost,
 * the connection no longer counts as connected; when it reports it back (idle), it counts again.
 */
class ConnectionStatusListener implements ConnectionListener2 {

	final RemoteConnectionImpl owner;

	ConnectionStatusListener(RemoteConnectionImpl owner) {
		this.owner = owner;
	}

	@Override
	public void onLost() {
		owner.setConnected(false);
	}

	@Override
	public void onIdle() {
		owner.setConnected(true);
	}
}

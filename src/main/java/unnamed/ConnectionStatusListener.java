package unnamed;

/**
 * Listens to the session of a remote connection: when the session reports the connection lost,
 * the connection no longer counts as connected.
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

	/**
	 * Idleness leaves the connection as it is.
	 */
	@Override
	public void onIdle() {
	}
}

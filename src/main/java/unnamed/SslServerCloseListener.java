/*
 * Relays application close to closeServer of the RemoteServer started with TLS.
 */
package unnamed;

class SslServerCloseListener implements ServerCloseListener2 {

	final RemoteServer server;

	SslServerCloseListener(RemoteServer server) {
		this.server = server;
	}

	@Override
	public void onClose() {
		this.server.closeServer();
	}

}

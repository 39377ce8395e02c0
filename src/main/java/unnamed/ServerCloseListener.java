/*
 * Relays application close to RemoteServer.closeServer for the plain-socket server.
 */
package unnamed;

class ServerCloseListener implements ServerCloseListener2 {

	final RemoteServer server;

	ServerCloseListener(RemoteServer server) {
		this.server = server;
	}

	@Override
	public void onClose() {
		this.server.closeServer();
	}

}

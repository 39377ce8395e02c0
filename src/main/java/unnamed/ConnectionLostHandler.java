/*
 * Marks a server-side client as closing when its session reports the connection lost, so the next
 * RemoteServer.cleanConnections pass closes and removes it; idle reports are ignored.
 */
package unnamed;

import java.util.logging.Level;

class ConnectionLostHandler implements ConnectionListener2 {

  final RemoteServer server;
	private ClientConnection client;

	public ConnectionLostHandler(RemoteServer server, ClientConnection client) {
    this.server = server;
		this.client = null;
		this.client = client;
	}

	public void onLost() {
		this.client.closing = true;
    this.server.app.getLogger().log(Level.INFO,
      "[TRunServer:connectionLost] Utrata połączenia z klientem zasobu zdalnego");
	}

	public void onIdle() {
	}

}

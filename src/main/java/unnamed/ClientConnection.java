/*
 * Server-side record of one accepted client: its session, closing flag and idle count.
 */
package unnamed;

class ClientConnection {

  final RemoteServer server;

	RemoteConnection2 session;
	boolean closing;
	int idleCount;

  ClientConnection(RemoteServer server, RemoteConnection2 session) {
    this.server = server;
    this.session = session;
		idleCount = 0;
	}

}

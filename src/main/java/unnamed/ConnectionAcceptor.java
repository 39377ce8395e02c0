/*
 * Accept loop run on its own thread: each socket from the SSL or plain listener becomes a
 * RemoteConnection2 session inside a ClientConnection, which RemoteServer.addConnection lists and
 * starts on its thread pool. The time of each accept is kept in lastEvent, which RemoteServer.run
 * polls to restart an idle listener. The loop runs until accept throws, normally because the
 * listener was closed.
 */
package unnamed;

import java.net.Socket;
import java.net.SocketException;
import java.util.logging.Level;

class ConnectionAcceptor implements Runnable {

  final RemoteServer server;

	private CalendarDate lastEvent;

	ConnectionAcceptor(RemoteServer server) {
    this.server = server;
		this.lastEvent = DateFactory.now();
	}



	/**
	 * Synchronized with resetLastEvent because the accept thread writes lastEvent while
	 * RemoteServer.run reads it from another thread.
	 */
	public synchronized CalendarDate getLastEvent() {
		return lastEvent.duplicate();
	}

	public synchronized void resetLastEvent() {
		this.lastEvent = DateFactory.now();
	}

	public void run() {
    this.server.app.getLogger().log(Level.INFO, "[TServerRunImpl:run] wejscie");

		try {
			for (;;) {
        this.server.app.getLogger().log(Level.INFO, "[TServerRunImpl:run] waiting for accept");

				Socket clientSocket = null;

				if (this.server.sslServerSocket != null)
					clientSocket = this.server.acceptSsl();
				else
					clientSocket = this.server.serverSocket.accept();

        // rejestruj czas ostatniego odebranego polaczenia
				resetLastEvent();

				if (clientSocket != null) {
          RemoteConnection2 session = new RemoteConnection2(clientSocket, this.server.app.getLogger(),
            this.server.app, this.server.handler, this.server.settings, this.server.secure, this.server.bufferSize, this.server.compressed,
            this.server.certificateName, this.server.verbose, this.server.clientName);

					ClientConnection client = new ClientConnection(server, session);

					// Set before the client is listed, so a lost connection marks this
					// ClientConnection closing for the next cleanConnections pass.
					session.setListener(new ConnectionLostHandler(server, client));

          // dodaj polaczenie do listy
          this.server.addConnection(client);

          this.server.app.getLogger().log(Level.INFO, "[TServerRunImpl:run] new connection thread added");
				}
			}
		} catch (SocketException e) {
			// The closing flag tells a requested shutdown from a real error; acceptSsl failures
			// arrive as IOException and take the Throwable branch instead.
			if (this.server.closing == false) {
        this.server.app.getLogger().log(Level.INFO,
          "[TServerRunImpl:run] Błąd podczas oczekiwania na połączenie", e);
			} else {
        this.server.app.getLogger().log(Level.INFO, "[TServerRunImpl:run] zamykanie, isClosing=true");
			}
		} catch (Throwable e) {
      this.server.app.getLogger().log(Level.INFO,
        "[TServerRunImpl:run] Błąd podczas oczekiwania na połączenie", e);
		}

    this.server.app.getLogger().log(Level.INFO, "[TServerRunImpl:run] wyjscie");
	}

}

package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.logging.Level;

/**
 * Obsługa jednego połączenia od stanowiska (Lane): odczytuje pakiety z gniazda i przekazuje
 * rozkazy do serwera POSBC. Najpierw obsługiwane są rozkazy odłożone w kolejce oczekujących
 * (pollCancelAction). Nowe połączenie zastępuje poprzednie, które wtedy jest zamykane.
 */
class ConnectionHandler implements Runnable {

	private final PosbcServer owner;
	private final Socket socket;

	ConnectionHandler(PosbcServer owner, Socket socket) {
		this.owner = owner;
		this.socket = socket;
	}

	@Override
	public void run() {
		owner.logger.log(Level.INFO, "Lane connected from port " + socket.getPort());
		try {
			synchronized (owner) {
				if (owner.socket != null && owner.socket != socket)
					owner.socket.close();
				owner.socket = socket;
			}
			InputStream is = socket.getInputStream();
			OutputStream os = socket.getOutputStream();
			while (owner.isRunning() && !socket.isClosed() && owner.socket == socket) {
				XmlNode2 node = null;
				if (!owner.pendingRequests.isEmpty())
					node = (XmlNode2) owner.pendingRequests.removeFirst();
				else if (is.available() >= 4)
					node = owner.readPacket(is);
				if (node != null)
					owner.dispatchRequest(node, is, os);
				else
					Thread.sleep(50);
			}
		}
		catch (IOException e) {
			owner.logger.log(Level.WARNING, e.getMessage(), e);
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		finally {
			try {
				socket.close();
			}
			catch (IOException e) {
			}
		}
		owner.logger.log(Level.INFO, "Lane disconnected from port " + socket.getPort());
	}
}

package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

/**
 * Listening thread of the TCP/IP card reader: a program on this machine connects to PORT and
 * sends the track 2 data of each swiped card as one text line. The socket is bound when the
 * thread is created, so a taken port is reported to the reader at once; the thread starts itself.
 */
class TcpReaderThread extends Thread {

	/** Local port the card data arrives on. */
	static final int PORT = 5191;

	private static final int ACCEPT_TIMEOUT_MS = 500;

	private boolean stopRequested = false;
	private final ServerSocket serverSocket;
	final TcpIpMsrReader owner;

	TcpReaderThread(TcpIpMsrReader owner) throws MsrReaderException {
		super();
		this.owner = owner;
		try {
			this.serverSocket = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
			// The timeout ends each accept and read regularly, so the stop flag is checked.
			this.serverSocket.setSoTimeout(ACCEPT_TIMEOUT_MS);
		} catch (IOException ex) {
			throw new MsrReaderException("Nie można otworzyć portu TCP " + PORT, ex);
		}
		setName("TMsrOverIP.TTcpThread");
		start();
	}

	public synchronized void requestStop() {
		this.stopRequested = true;
	}

	private synchronized boolean isStopRequested() {
		return this.stopRequested;
	}

	@Override
	public void run() {
		try {
			while (!isStopRequested()) {
				Socket client;
				try {
					client = this.serverSocket.accept();
				} catch (SocketTimeoutException ex) {
					continue;
				}
				serve(client);
			}
		} catch (IOException ex) {
			this.owner.logger.log(Level.SEVERE, "Błąd nasłuchu TCP/IP czytnika kart: " + ex.getMessage());
		} finally {
			try {
				this.serverSocket.close();
			} catch (IOException ex) {
			}
		}
	}

	/**
	 * Reads lines until the client disconnects or a stop is requested; each non-empty line is
	 * handed on as track 2.
	 */
	private void serve(Socket client) {
		try {
			client.setSoTimeout(ACCEPT_TIMEOUT_MS);
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
			while (!isStopRequested()) {
				String line;
				try {
					line = in.readLine();
				} catch (SocketTimeoutException ex) {
					continue;
				}
				if (line == null) {
					break;
				}
				line = line.trim();
				if (line.length() > 0) {
					this.owner.notifyTrack2(line);
				}
			}
		} catch (IOException ex) {
			this.owner.logger.log(Level.SEVERE, "Błąd odczytu danych czytnika kart: " + ex.getMessage());
		} finally {
			try {
				client.close();
			} catch (IOException ex) {
			}
		}
	}
}

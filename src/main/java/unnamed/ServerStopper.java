/*
 * Stops a running server remotely: open connects to host and port, runs a RemoteClientConnection
 * on a daemon thread, sends a StopServer message and then closes the connection. A TLS socket is
 * used only when key store and trust store paths and passwords are all non-empty; otherwise a
 * plain socket is opened. Fixed sleeps give the connection thread 500 ms to start and the server 2
 * seconds to receive the message before closing. Failures are logged when a logger exists and
 * rethrown as RemoteException.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;
import java.util.logging.Level;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

class ServerStopper implements Openable {

	private String keyStorePath = "";
	private String keyStorePassword = "";
	private String trustStorePath = "";
	private String trustStorePassword = "";

	private SSLContext sslContext = null;
	private SSLSocketFactory socketFactory = null;

	private String host = "";
	private int port = 0;
	private Logger2 logger = null;

	private boolean sslEnabled = false;

	private boolean verbose = false;

	ServerStopper(
      String host, int port, Logger2 logger, boolean sslEnabled, boolean verbose
	) {
		this.host = new String(host);
		this.port = port;
		this.logger = logger;
		this.sslEnabled = sslEnabled;
		this.verbose = verbose;
	}

	/**
	 * Builds a TLS client socket from a PKCS12 key store and a JKS trust store, both with SunX509
	 * factories; any failure is rewrapped in a plain Exception and thrown unchecked, which open
	 * catches in its Exception branch.
	 */
	private Socket createSslSocket() {
		try {
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(new FileInputStream(keyStorePath), keyStorePassword.toCharArray());
			kmf.init(ks, keyStorePassword.toCharArray());

			TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
			KeyStore ts = KeyStore.getInstance("JKS");
			ts.load(new FileInputStream(trustStorePath), trustStorePassword.toCharArray());
			tmf.init(ts);

			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

			socketFactory = sslContext.getSocketFactory();
			return socketFactory.createSocket(host, port);
		} catch (Throwable e) {
      throw sneakyThrow(new Exception(e.getMessage(), e));
		}
	}

	public void open() throws RemoteException {

		try {
			Socket s = null;

			if (keyStorePath.length() > 0 && keyStorePassword.length() > 0 &&
					trustStorePath.length() > 0 && trustStorePassword.length() > 0)
				s = createSslSocket();
			else
				s = new Socket(host, port);

      RemoteClientConnection connection = new RemoteClientConnection(s, logger, null, false,
        10000, sslEnabled, verbose);

      Thread thread = new Thread(connection, "ServerStop");
			thread.setDaemon(true);
			thread.start();

			try {
				// Gives the connection thread time to start before the stop message is sent; an
				// interrupt just shortens the wait.
				Thread.sleep(500);
			} catch (InterruptedException ignored) {
			}

			try {
      FieldAccessor stopMessage = RemoteMessages.createStopServerMessage();

      connection.sendStruct(RemoteMessages.messageTypeName(MessageType2.StopServer), stopMessage);

			// Lets the server receive the message before the finally block closes the connection,
			// which also runs when sending fails.
			Thread.sleep(2000);
			} finally {
				connection.close();
			}
		} catch (IOException e) {
			if (logger != null) {
        logger.log(Level.SEVERE, "Błąd podczas zatrzymywania serwera", e);
			}
      throw new RemoteException("Błąd podczas zatrzymywania serwera", e);
		}
		catch ( UdrXmlException udre ) {
			if (logger != null) {
        logger.log(Level.SEVERE, "Błąd podczas zatrzymywania serwera", udre);
			}
      throw new RemoteException("Błąd podczas zatrzymywania serwera", udre);
		}
		catch (Exception e) {
			if (logger != null) {
        logger.log(Level.SEVERE, "Błąd podczas zatrzymywania serwera", e);
			}
      throw new RemoteException("Błąd podczas zatrzymywania serwera", e);
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Same unchecked rethrow as in RemoteServer: the erased cast skips any runtime check.
		throw (T) thrown;
	}
}

/*
 * Runs the listening side of remote connections, on a plain ServerSocket or on an SSLServerSocket
 * that requires client certificates. Each constructor binds the socket and starts a
 * ConnectionAcceptor thread; run, started separately, launches a ConnectionCleaner and then polls
 * every five seconds, restarting the listener after idleTimeoutSeconds without an accepted
 * connection. Accepted clients sit in the connections list, guarded by this object's monitor,
 * while their sessions run on threadPool. closeServer, reached through the registered close
 * listener, closes sessions, shuts the pool and closes the socket; the volatile closing flag stops
 * the accept and run loops.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

class RemoteServer implements Runnable {

	private int port;

	/**
	 * Non-null only while the plain listener is open; the acceptor uses sslServerSocket whenever
	 * that is non-null.
	 */
	ServerSocket serverSocket = null;
	SSLServerSocket sslServerSocket = null;
	private ConnectionAcceptor acceptor = null;
	private Thread acceptThread = null;

	private SSLContext sslContext = null;

	String certificateName = "";

	boolean verbose = false;

	String clientName = "";

	private Logger2 logger = null;
	ResourceManager app = null;

  /**
   * Runs the client sessions; once closeServer shuts it down, the cleaner loop ends and
   * restartServer no longer reopens the socket.
   */
  ExecutorService threadPool = Executors.newCachedThreadPool();

  /**
   * Raw list of ClientConnection, touched only by code holding this server's monitor.
   */
  private ArrayList connections = new ArrayList();

  ValueConverter handler = null;

  boolean secure = false;
  boolean compressed = false;
  int bufferSize = 0;

  /**
   * Zero or less disables the limit; past it, new clients are still added and run, but their
   * session gets markLimitReached first.
   */
  private int maxConnections = 0;

	/**
	 * Written by closeServer and restartServer and read by the accept thread and run, hence
	 * volatile.
	 */
	volatile boolean closing;

	private MemoryReporter sessionCache = null;

	private long idleTimeoutSeconds = 1800;

	private boolean checkIdle = true;

	VersionInfo2 settings = null;

	/**
	 * Time of run's last "loop" heartbeat log, not of an accept.
	 */
	private long lastAcceptTime = 0;

	private long lastThreadDump = 0;

	/**
	 * Registers a ServerCloseListener so application close reaches closeServer, then binds the
	 * port; a bind failure propagates as IOException.
	 */
	RemoteServer(ResourceManager app, Logger2 logger, int port, VersionInfo2 settings, ValueConverter handler,
			boolean secure, int maxConnections, boolean checkIdle, int bufferSize, boolean compressed,
      boolean verbose, String clientName) throws IOException {

		this.maxConnections = maxConnections;
		this.app = app;
		this.logger = logger;
		this.port = port;
		this.settings = settings;
		this.secure = secure;
		this.compressed = compressed;
		this.verbose = verbose;
		this.clientName = clientName;
		this.bufferSize = bufferSize;
		this.checkIdle = checkIdle;

		this.handler = handler;

		this.app.getLogger().log(Level.INFO, "Uruchamiam serwer na porcie: " + Integer.toString(port));

		app.addCloseListener(new ServerCloseListener(this));
		startServer();
	}

	RemoteServer(
      String keyStorePath, String keyStorePassword, String trustStorePath, String trustStorePassword,
      String certificateName, ResourceManager app, int port, VersionInfo2 settings, ValueConverter handler,
			int maxConnections, boolean checkIdle,
      int bufferSize, boolean compressed, boolean verbose, String clientName
	) {
		this.maxConnections = maxConnections;
		this.app = app;
		this.port = port;
		this.settings = settings;
		this.certificateName = certificateName;

		secure = false;
		this.compressed = compressed;
		this.verbose = verbose;
		this.clientName = clientName;
		this.bufferSize = bufferSize;
		this.checkIdle = checkIdle;
		this.handler = handler;

		this.app.getLogger().log(Level.INFO, "Uruchamiam serwer SSL na porcie: " +
				Integer.toString(port) + ", repozytoria certyfikatów: " +
				keyStorePath + ", " + trustStorePath + ", akceptowany certyfikat: " +
				certificateName);

		// Store and context errors are rewrapped and thrown unchecked via sneakyThrow, so this
		// constructor can fail with a checked exception it does not declare.
		try {
			sslContext = createSslContext(keyStorePath, keyStorePassword, trustStorePath, trustStorePassword);
		} catch (Throwable e) {
      throw sneakyThrow(new Exception(e.getMessage(), e));
		}

		app.addCloseListener(new SslServerCloseListener(this));
		startSslServer();
	}

	private void startServer() throws IOException {

		this.app.getLogger().log(Level.INFO,
      "[TRunServer.startServerImpl] - wejscie");

		// Reset because restartServer set it; left true, run would exit as soon as the new accept
		// thread ended.
		closing = false;
		serverSocket = new ServerSocket(port);

		acceptor = new ConnectionAcceptor(this);
		acceptThread = new Thread(acceptor);
		acceptThread.setName( "ServerRunImpl" );
		acceptThread.start();
	}

	private void startSslServer() {

		this.app.getLogger().log(Level.INFO,
      "[TRunServer.startServerImplSSL] - wejscie");

		closing = false;
		sslServerSocket = createSslServerSocket(sslContext, port);

		acceptor = new ConnectionAcceptor(this);
		acceptThread = new Thread(acceptor);
		acceptThread.setName( "SslServerRunImpl" );
		acceptThread.start();
	}

	private void restartServer() throws IOException {
		// Captured first because closeServerSocket nulls both fields, which are the only record of
		// which listener to reopen.
		boolean serverWasStarted = (serverSocket != null);
		boolean sslServerWasStarted = (sslServerSocket != null);

		closing = true;
		closeServerSocket();

		// Czekaj na reakcje watku
		if (acceptThread != null) {
			// At most 21 polls of 500 ms, about 10.5 seconds, ending early once the accept thread
			// has died.
			int x = 0;
			do {
				if (acceptThread.isAlive() == false)
					break;
				try {
					Thread.sleep(500);
				} catch (Throwable ignored) {
				}
			} while (++x <= 20);
		}

		// Same lock as closeServer, so a shutdown that already ran is seen here and the listener
		// is not reopened.
		synchronized (this) {
			if (threadPool.isShutdown())
				return;
			if (serverWasStarted)
				startServer();
			else if (sslServerWasStarted)
				startSslServer();
		}
	}

  void initSessionCache() {
	  sessionCache = new MemoryReporter(600, 3600, this.app.getLogger(),
			  "", "");
  }

  /**
   * Returns once shutdown has finished (closing set and the accept thread dead) or a restart has
   * failed.
   */
  public void run() {

    Thread s = new Thread(new ConnectionCleaner(this), "TRunServer:RunClean");
    s.setDaemon(true);
    s.start();

    this.app.getLogger().log(Level.INFO, "[TRunServer:run] wejscie");

    lastAcceptTime = System.currentTimeMillis();

		for (; ; ) {
			try {
				Thread.sleep(5 * 1000);
			} catch (InterruptedException ignored) {
        this.app.getLogger().log(Level.SEVERE, "[TRunServer.run] - InterruptedException", ignored);
			}

			long lastAcceptTimeX = System.currentTimeMillis();
			// Example: 900,001 ms since the last heartbeat exceeds 900,000, so "loop" is logged
			// and the timer resets.
			if (lastAcceptTimeX - lastAcceptTime > 15 * 60 * 1000) {
        this.app.getLogger().log(Level.INFO, "[TRunServer:run] loop");
        lastAcceptTime = System.currentTimeMillis();
			}

			if (closing) {
				if (!acceptThread.isAlive())
					break;
			}

			// Shadows the long field and holds the acceptor's last accept time.
			CalendarDate lastAcceptTime = acceptor.getLastEvent();
			CalendarDate now = DateFactory.now();

			// Example: 1,801,000 ms since the last accept exceeds 1,800,000 and triggers a
			// restart; the new acceptor starts with a fresh time, so the delay drops back near
			// zero.
			long delay = now.toJavaDate().getTime() - lastAcceptTime.toJavaDate().getTime();
			if (checkIdle && delay > idleTimeoutSeconds * 1000) {

				int count = getConnectionCount();

				this.app.getLogger().log(Level.INFO,
            "[TRunServer:run] LastAcceptTime: " + lastAcceptTime.format2("yyyy.MM.dd HH:mm:ss:SSS") +
						", Ilosc watkow: " + Integer.toString(count));

				try {
					this.app.getLogger().log(Level.INFO, "[TRunServer:run] - restartServer");
					restartServer();
					this.app.getLogger().log(Level.INFO, "[TRunServer:run] - restartServer done");
				} catch (Throwable t) {
					this.app.getLogger().log(Level.SEVERE, "[TRunServer.run] - restartServer exception", t);
					// A failed restart leaves no listener, so monitoring stops.
					break;
				}
			}
		}

		this.app.getLogger().log(Level.INFO, "[TRunServer:run] wyjscie");
	}

	/**
	 * Closes sessions before shutting the pool and socket; closing is set before the socket closes
	 * so the accept thread logs the resulting exception as a shutdown. Errors are logged, not
	 * thrown.
	 */
	final synchronized void closeServer() {
		try {
			// najpierw zamknij polaczenia
			for (int i = 0; i < connections.size(); i++) {
				ClientConnection c = (ClientConnection) connections.get(i);
				c.session.closeConnection();
			}

			connections.clear();

			threadPool.shutdown();

			closing = true;

			closeServerSocket();

			if (sessionCache != null) {
				sessionCache.stop();
				sessionCache = null;
			}

		} catch (Throwable e) {
			this.app.getLogger().log(Level.INFO,
          "[TRunServer:closeServer] Błąd podczas zamykania połączenia serwera", e);
		}

		this.app.getLogger().log(Level.INFO,
      "[TRunServer:closeServer] Zamknięcie połączenia serwera");
	}

	private synchronized void closeServerSocket() {
		try {
			if (serverSocket != null) {
				serverSocket.close();
				serverSocket = null;
			}

			if (sslServerSocket != null) {
				sslServerSocket.close();
				sslServerSocket = null;
			}
		} catch (Throwable e) {
		  this.app.getLogger().log(Level.INFO,
          "[TRunServer:closeServerSocket] Błąd podczas zamykania połączenia serwera", e);
		}

    this.app.getLogger().log(Level.INFO,
      "[TRunServer:closeServerSocket] Zamknięcie połączenia serwera");
	}

	/**
	 * Called about every five seconds by ConnectionCleaner. An uninitialized session gains one
	 * idle tick per pass and an initialized one resets to 0; at 10 ticks, roughly 50 seconds, the
	 * client is marked closing. Closing clients get closeConnection, and clients whose session
	 * reports closed are dropped.
	 */
	final synchronized void cleanConnections() {

		for (int i = 0; i < connections.size(); i++) {

			ClientConnection c = (ClientConnection) connections.get(i);

			if (c.session.isInitialized() == false) {
				c.idleCount = c.idleCount + 1;
			} else {
				c.idleCount = 0;
			}

			if (c.idleCount >= 10) {
				c.closing = true;
			}

			if (c.closing) {
				c.session.closeConnection();
			}

			if (c.session.isClosed()) {
				// i is stepped back after removal so the element shifted into slot i is still
				// visited.
				connections.remove(i);
				i--;
			}
		}
	}

	/**
	 * Dumps session.describe for every client at most once an hour and only with 16 or more
	 * clients; it runs under addConnection's lock. Example: lastThreadDump 0 dumps at once, then
	 * the next needs 3,600,000 ms more.
	 */
	private void logThreadList() {
		if (connections.size() < 16)
			return;

		try {
			long x = System.currentTimeMillis();

			if (lastThreadDump == 0 || x > lastThreadDump + (60 * 60 * 1000)) {
				lastThreadDump = x;

        this.app.getLogger().log(Level.INFO, "Lista watkow - poczatek");

				for (int i = 0; i < connections.size(); i++) {
					ClientConnection c = (ClientConnection) connections.get(i);
					String s = c.session.describe();

					this.app.getLogger().log(Level.INFO, s);
				}

        this.app.getLogger().log(Level.INFO, "Lista watkow - koniec");
			}
		} catch (Throwable ignored) {
			ignored.printStackTrace();
		}
	}

	/**
	 * Same monitor as cleanConnections and closeServer, which change the same list; the session
	 * starts on threadPool right after being listed.
	 */
	final synchronized void addConnection(ClientConnection client) {

		this.app.getLogger().log(Level.INFO, "Ilosc watkow = " + connections.size() + ", limit = " + maxConnections);

		if (maxConnections > 0) {
			if (connections.size() >= maxConnections) {
				client.session.markLimitReached();
			}
		}

		connections.add(client);
		threadPool.submit(client.session);

		logThreadList();
	}

	private synchronized int getConnectionCount() {
		return connections.size();
	}

  /**
   * Any failure, including an accept aborted by closing the socket, comes back as an IOException
   * wrapping the cause.
   */
  final SSLSocket acceptSsl() throws IOException {
    SSLSocket peerSocket = null;
    try {
      peerSocket = (SSLSocket) sslServerSocket.accept();
      return peerSocket;
    }
    catch (Throwable e) {
      if (peerSocket != null)
        peerSocket.close();
      throw new IOException(e.getMessage(), e);
    }
  }

	/**
	 * Loads a JKS key store, whose password also unlocks its keys, and a JKS trust store, closing
	 * each file in finally, then builds a TLS context with SunX509 managers and the default random
	 * source.
	 */
	private SSLContext createSslContext(
      String keyStorePath, String keyStorePassword, String trustStorePath, String trustStorePassword)
	throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
      UnrecoverableKeyException, CertificateException {

		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		KeyStore ks = KeyStore.getInstance("JKS");
		FileInputStream ksIn = new FileInputStream(keyStorePath);
		try {
			ks.load(ksIn, keyStorePassword.toCharArray());
		} finally {
			ksIn.close();
		}
		kmf.init(ks, keyStorePassword.toCharArray());

		TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
		KeyStore ts = KeyStore.getInstance("JKS");
		FileInputStream tsIn = new FileInputStream(trustStorePath);
		try {
			ts.load(tsIn, trustStorePassword.toCharArray());
		} finally {
			tsIn.close();
		}
		tmf.init(ts);

		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

		return ctx;
	}

	private SSLServerSocket createSslServerSocket(SSLContext ctx, int port) {
		try {
    SSLServerSocketFactory sslServerSocketFactory = ctx.getServerSocketFactory();
		SSLServerSocket peerSocket = (SSLServerSocket) sslServerSocketFactory.createServerSocket(port);
		// Clients must present a certificate the trust store accepts, or the handshake fails.
		peerSocket.setNeedClientAuth(true);
		return peerSocket;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the exception is thrown unchanged; returning
		// RuntimeException lets callers write throw so the compiler sees the path end.
		throw (T) thrown;
	}

}

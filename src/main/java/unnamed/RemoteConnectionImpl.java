/*
 * Keeps one remote session, chosen from a list of server endpoints, and runs echo requests over
 * it. connect picks the plain, password or key-material route according to which credentials the
 * constructor stored, then tries the endpoints in array order until one session opens. A
 * synchronized flag records success, and a ConnectionStatusListener is attached to the new
 * session. sendRequest needs both a session and the flag. disconnect closes, releases and clears
 * the session, after which getInfo returns empty info.
 */
package unnamed;

import java.util.logging.Level;

public class RemoteConnectionImpl implements RemoteConnection {

	protected String servicePath = "";
	protected String contextName = "";
	protected VersionInfo2 settings = null;

	private String userName = "";
	private byte[] keyBytes = new byte[0];

	private String password = "";
	private String keyStorePath = "";

	private byte[] keyStoreData = new byte[0];
	private String keyPassword = "";

	private boolean connected = false;
	protected RemoteChannel session = null;
	protected Logger2 logger = null;
	/**
	 * Tried in array order; with an empty array, connect never opens a session.
	 */
	private ServerEndpoint endpoints[] = new ServerEndpoint[0];

	ConnectionListener2 listener = null;
	
	private boolean useSsl = false;
	private boolean useCompression = false;
	
	private int timeout = 60000;

	/**
	 * Tries each endpoint with a plain session. A RemoteException marks the connection down and
	 * moves on to the next endpoint, and the first success stops the loop. If every endpoint
	 * fails, connected stays false.
	 */
	private void connectPlain() {
		for (int i = 0; i < endpoints.length; i++) {
			try {
				String hostname = endpoints[i].getHost();
				int port = endpoints[i].getPort();

				if (this.logger != null) {
					logger.log(Level.INFO, "Proba polaczenia z serwerem o adresie:  " + hostname + ":" + Integer.toString(port));
				}
				session = RemoteConnectionFactory.createSession(hostname, port, RemoteProtocol.getServiceName(), servicePath, UdrXmlConverter.createConverter(), settings, logger, timeout * 1000, false, useSsl, contextName, this.useCompression);
				setConnected(true);
				session.addStatusListener(new ConnectionStatusListener(this));
				if (this.logger != null) {
					logger.log(Level.INFO, "Jest polaczenie z serwerem o adresie:  " + hostname + ":" + Integer.toString(port));
				}
			} catch (RemoteException ee) {
				if (this.logger != null) {
					logger.log(Level.SEVERE, "B\u0142\u0105d po\u0142\u0105czenia z serwerem", ee);
				}
				setConnected(false);

			}
			if (isConnected()) {
				break;
			}
		}

	}

	/**
	 * Same loop as connectPlain, but with user name, password and keystore path. Any Exception,
	 * including the keystore and TLS errors the factory declares, counts as a failed endpoint.
	 */
	private void connectWithPassword() {
		for (int i = 0; i < endpoints.length; i++) {
			try {
				String hostname = endpoints[i].getHost();
				int port = endpoints[i].getPort();

				if (logger != null) {
					logger.log(Level.INFO, "Proba polaczenia z serwerem o adresie:  " + hostname + ":" + Integer.toString(port));
				}
				session = RemoteConnectionFactory.createSession(hostname, port, userName, password, keyStorePath, keyPassword, RemoteProtocol.getServiceName(), servicePath, settings, logger, UdrXmlConverter.createConverter(), timeout * 1000, null, false, useCompression);
				setConnected(true);
				session.addStatusListener(new ConnectionStatusListener(this));
				if (logger != null) {
					logger.log(Level.INFO, "Jest polaczenie z serwerem o adresie:  " + hostname + ":" + Integer.toString(port));
				}

			} catch (Exception error) {
				if (logger != null) {
					logger.log(Level.SEVERE, "B\u0142\u0105d po\u0142\u0105czenia z serwerem", error);
				}
				setConnected(false);
			}
			if (isConnected()) {
				break;
			}
		}
	}

	/**
	 * Same loop again, passing the key bytes and keystore data arrays instead of strings.
	 */
	private void connectWithKeyStore() {
		for (int i = 0; i < endpoints.length; i++) {
			try {
				String hostname = endpoints[i].getHost();
				int port = endpoints[i].getPort();
				if (logger != null) {
					logger.log(Level.INFO, "Proba polaczenia z serwerem o adresie:  " + hostname + ":" + Integer.toString(port));
				}
				session = RemoteConnectionFactory.createSession(hostname, port, keyBytes, password, keyStoreData, keyPassword, RemoteProtocol.getServiceName(), servicePath, settings, logger, UdrXmlConverter.createConverter(), timeout * 1000, null, false, useCompression);
				setConnected(true);
				session.addStatusListener(new ConnectionStatusListener(this));
				if (logger != null) {
					logger.log(Level.INFO, "Jest polaczenie z serwerem o adresie:  " + hostname + ":" + Integer.toString(port));
				}
			} catch (Exception error) {
				if (logger != null) {
					logger.log(Level.SEVERE, "B\u0142\u0105d po\u0142\u0105czenia z serwerem", error);
				}
				setConnected(false);
			}
			if (isConnected()) {
				break;
			}
		}
	}

	/**
	 * Otwarcie polaczenia
	 * 
	 */
	@Override
	public void connect() {
		// The user name takes priority: when both a user name and key bytes are set, the password
		// route runs. When neither is set, as the first constructor leaves them, the plain route
		// runs.
		if (userName.length() > 0) {
			connectWithPassword();
		} else if (keyBytes.length > 0) {
			connectWithKeyStore();
		} else {
			connectPlain();
		}
	}
	/**
	 * Reports whether the session's send or receive has stalled past its timeout (the replication
	 * client's watchdog ends the process then); false without a session.
	 */
	public boolean hasSession() {
		if (session != null) {
			return session.isStalled();
		} else {
			return false;
		}
	}

	/**
	 * Zamkniecie polaczenia
	 * 
	 */
	@Override
	public void disconnect() {
		if (session != null) {
			try {
				session.disconnect();
			} catch (RemoteException error) {
				if (logger != null) {
					logger.log(Level.SEVERE, "B\u0142\u0105d podczas zamykania po\u0142\u0105czenia", error);
				}
			} finally {
				if (session != null) {
					session.release();
				}
			}
		}
		// Clearing the session makes later sendRequest calls fail with the no-connection error and
		// makes getInfo return empty info. The connected flag itself is not reset here.
		session = null;
	}

	/**
	 * Ustawienie rezultatu polaczenia
	 * 
	 * @param connected - wartosc rezultatu
	 */
	synchronized void setConnected(boolean connected) {
		// Synchronized together with isConnected, so a flag written by the connecting thread is
		// visible to other threads.
		this.connected = connected;
	}

	@Override
	public synchronized boolean isConnected() {
		return connected;
	}

	/**
	 * Konstruktor dla nieskomplikowanej postaci
	 */
	protected RemoteConnectionImpl(ServerEndpoint[] targets, Logger2 logger, String path, int timeout, boolean useSsl, VersionInfo2 sessionInfo, String contextName, boolean useCompression) {
		super();
		this.logger = logger;
		this.settings = sessionInfo;
		this.endpoints = targets;
		// path and contextName must not be null, because new String copies them.
		this.servicePath = new String(path);
		this.timeout = timeout;
		this.useSsl = useSsl;
		this.useCompression = useCompression;
		if (this.useCompression) {
			this.useSsl = false; // SSL is not used together with compression
		}
		
		this.contextName = new String(contextName);
	}

	/**
	 * Password constructor: a non-empty user makes connect take the password route, and SSL is
	 * forced off.
	 */
	protected RemoteConnectionImpl(ServerEndpoint[] targets, Logger2 logger, String path, String user, String password, String keyStore, String keyPassword, int timeout, VersionInfo2 sessionInfo, boolean useCompression, String contextName) {
		super();
		this.logger = logger;
		this.settings = sessionInfo;
		this.endpoints = targets;
		this.servicePath = new String(path);
		this.userName = user;
		this.password = password;
		this.keyStorePath = keyStore;
		this.keyPassword = keyPassword;
		this.timeout = timeout;
		this.useSsl = false;
		this.useCompression = useCompression;
		
		this.contextName = new String(contextName);
	}

	/**
	 * Key-material constructor: non-empty key bytes make connect take the keystore route, since
	 * this constructor leaves userName empty.
	 */
	protected RemoteConnectionImpl(ServerEndpoint[] targets, Logger2 logger, String path, byte[] keyStore, String password, byte[] keyStoreData, String keyPassword, int timeout, VersionInfo2 sessionInfo, boolean useCompression,
			String contextName) {
		super();
		this.logger = logger;
		this.settings = sessionInfo;
		this.endpoints = targets;
		this.servicePath = new String(path);
		this.keyBytes = keyStore;
		this.password = password;
		this.keyStoreData = keyStoreData;
		this.keyPassword = keyPassword;
		this.timeout = timeout;
		this.useSsl = false;
		this.useCompression = useCompression;

		this.contextName = new String(contextName);
	}

	public RemoteChannel getSession() {
		return session;
	}

	@Override
	public VersionInfo2 getInfo() {
		return this.session != null ? session.getInfo() : AppVersions.createEmpty();
	}

	@Override
	public FieldAccessor sendRequest(FieldAccessor request, AwaitableProgress awaitable_progress) throws RemoteException, DataException2 {
		// A session and the flag are both required; otherwise the no-connection exception below is
		// thrown.
		if (session != null && isConnected()) {
			EchoRequestTask task = new EchoRequestTask(session, logger);
				task.request = request;
				task.progress = awaitable_progress;
				// With a progress object, the task runs on a daemon thread, so it cannot keep the
				// JVM alive, while this thread blocks in await; the task's finally calls
				// progress.end(). Without a progress object, the task runs on the caller's thread.
				if (awaitable_progress != null) {
					// Progress goes to 10 here, 50 before sending and 100 on a successful reply.
					awaitable_progress.setProgress(ProgressUnit.PERCENT, 10);
					Thread k = new Thread(task, "SendAndReceiveEcho"); //$NON-NLS-1$
					k.setDaemon(true);
					k.start();
					try {
						awaitable_progress.await();		
					} catch (RequestException e) {
						if (logger != null)
							logger.log(Level.SEVERE, "B\u0142\u0105d przy pobieraniu informacji z serwera, operacja przerwana");
						throw new RemoteException("B\u0142\u0105d przy pobieraniu informacji z serwera, operacja przerwana");
					}					
				} else {
					task.run();
				}
				// Error wins over response. If the task set neither, as when a failed reply
				// carries no Message, control falls through to the no-connection exception.
				if (task.error != null) {
					throw task.error;
				} else if (task.response != null) {
					return task.response;
				}
		}
		if (logger != null)
			logger.log(Level.SEVERE, "B\u0142\u0105d przy pobieraniu informacji z serwera, brak po\u0142\u0105czenia");
		throw new RemoteException("B\u0142\u0105d przy pobieraniu informacji z serwera, brak po\u0142\u0105czenia");
	}
}

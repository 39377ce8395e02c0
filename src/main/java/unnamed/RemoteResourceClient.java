/*
 * Holds one client session to a named resource on a remote server and serves it as a
 * RemoteChannel. open stores the parameters and calls openConnection, which connects a plain or
 * TLS socket, runs the RemoteClientConnection on a daemon thread and registers the resource
 * through a RegisterResource exchange. A StatusForwarder wrapped in a ReconnectListener sets the
 * lost flag and forwards loss and return to the status listeners, while ReconnectTask calls reopen
 * to replace the connection and take a held lock again. Requests go through exchange, which turns
 * any failure into a RemoteException, and replies are judged by isSuccess and messageOf.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Client session to one resource of a remote resource server. Opening connects the socket, starts
 * the connection thread and registers the resource (type and name); connect and disconnect lock and
 * release it on the server; release closes the session. A lost connection is reopened by
 * ReconnectTask when auto-reconnect is on.
 */
class RemoteResourceClient implements RemoteChannel {

	/**
	 * Current connection: replaced by reopen and set to null by release. While it is null,
	 * requireConnection throws.
	 */
	RemoteClientConnection connection = null;
	/**
	 * ReconnectTask reads this before each attempt; once it is false, no further retry starts.
	 */
	boolean autoReconnect = false;
	Thread reconnectThread = null;
	ReconnectTask reconnectTask = null;
	/**
	 * Optional: every log call in this class checks it for null first, and it is also handed to
	 * each new connection.
	 */
	Logger2 logger = null;
	/**
	 * Set before open: the connection does not log its progress (connect, close, thread end).
	 */
	boolean noConnectionProgress = false;

	/**
	 * Host, port, resource type and name are kept so that reopen can connect and register again
	 * with the same data.
	 */
	private String host = "";
	private int port = 0;
	private String resourceType = "";
	private String resourceName = "";
	private ValueConverter converter = null;
	private VersionInfo2 sessionInfo = null;
	private VersionInfo2 serverInfo = null;
	/**
	 * Used as the socket connect timeout, as the connection's timeout and in the registration
	 * message; it stays at 60000 ms until open sets it.
	 */
	private int timeoutMillis = 60000;
	// Passed on to RemoteClientConnection as its compress and encrypted (JSON channel) flags.
	private boolean compressed = false;
	private boolean jsonFormat = false;
	// Context name of the session (for example "Dbx"), sent as the resource description.
	private String context = "";
	/**
	 * Null for a plain socket. The SSL constructors set it before calling open, so openConnection
	 * then creates SSL sockets from it.
	 */
	private SSLSocketFactory socketFactory = null;

	/**
	 * Set by connect and cleared by disconnect; reopen takes the lock again only while this is
	 * true.
	 */
	private boolean locked = false;
	/**
	 * Once it is true, reopen and requireConnection throw, isConnected is false and ReconnectTask
	 * stops; open clears it again.
	 */
	private boolean released = false;
	/**
	 * Set by StatusForwarder.onLost and cleared by open, by reopen and by onIdle through setLost.
	 */
	private boolean lost = false;
	/**
	 * Copied before each notification, so a listener added during a callback does not disturb the
	 * iteration.
	 */
	private ArrayList<ConnectionListener2> statusListeners = new ArrayList<ConnectionListener2>();
	private ArrayList<CallbackRegistry> messageListeners = new ArrayList<CallbackRegistry>();

	/**
	 * Empty client: open must run before any request, or requireConnection throws because
	 * connection is null.
	 */
	RemoteResourceClient() {
	}

	RemoteResourceClient(String host, int port, String resource, String uri, Logger2 logger, ValueConverter converter, VersionInfo2 sessionInfo, int timeoutMillis, boolean autoReconnect, boolean compressed, String context,
			boolean jsonFormat) throws RemoteException {
		// Plain session: socketFactory stays null, so openConnection uses an ordinary Socket.
		open(host, port, resource, uri, logger, converter, sessionInfo, timeoutMillis, autoReconnect, compressed, context, jsonFormat);
	}

	/**
	 * SSL session: the client certificate store (PKCS12) and the trusted store (JKS) are read from
	 * files.
	 */
	RemoteResourceClient(String host, int port, String certificatePath, String certificatePassword, String trustPath, String trustPassword, String resource, String uri, Logger2 logger, ValueConverter converter,
			VersionInfo2 sessionInfo, int timeoutMillis, String context, boolean autoReconnect, boolean jsonFormat) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
			UnrecoverableKeyException, CertificateException, RemoteException {
		// A null or empty path gives a null stream, which createSocketFactory reads as no client
		// key store.
		InputStream certificate = openFile(certificatePath);
		InputStream trustStore;
		try {
			trustStore = openFile(trustPath);
		} catch (IOException e) {
			// The certificate stream is already open, so it is closed here when the trusted store
			// cannot be opened. Otherwise createSocketFactory closes both streams.
			if (certificate != null) certificate.close();
			throw e;
		}
		this.socketFactory = createSocketFactory(certificate, certificatePassword, trustStore, trustPassword);
		// An SSL session is always opened with compressed set to false; this constructor takes no
		// such flag.
		open(host, port, resource, uri, logger, converter, sessionInfo, timeoutMillis, autoReconnect, false, context, jsonFormat);
	}

	/**
	 * SSL session with the certificate store and the trusted store given as their contents.
	 */
	RemoteResourceClient(String host, int port, byte[] certificate, String certificatePassword, byte[] trustStore, String trustPassword, String resource, String uri, Logger2 logger, ValueConverter converter,
			VersionInfo2 sessionInfo, int timeoutMillis, String context, boolean autoReconnect, boolean jsonFormat) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
			UnrecoverableKeyException, CertificateException, RemoteException {
		// Null or empty arrays give null streams, which mean the same as a missing path.
		this.socketFactory = createSocketFactory(openBytes(certificate), certificatePassword, openBytes(trustStore), trustPassword);
		open(host, port, resource, uri, logger, converter, sessionInfo, timeoutMillis, autoReconnect, false, context, jsonFormat);
	}

	private static InputStream openFile(String path) throws IOException {
		// A null or empty path yields null instead of an exception, while a path to a missing file
		// throws FileNotFoundException.
		return path != null && path.length() > 0 ? new FileInputStream(path) : null;
	}

	private static InputStream openBytes(byte[] data) {
		return data != null && data.length > 0 ? new ByteArrayInputStream(data) : null;
	}

	/**
	 * Without a certificate store no client key is offered; without a trusted store the JVM's
	 * default trust applies.
	 */
	private static SSLSocketFactory createSocketFactory(InputStream certificate, String certificatePassword, InputStream trustStore, String trustPassword) throws IOException, KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
		KeyManager[] keyManagers = null;
		TrustManager[] trustManagers = null;
		try {
			if (certificate != null) {
				// A null certificate password is used as an empty one, both to load the store and
				// to unlock its key.
				char[] password = certificatePassword != null ? certificatePassword.toCharArray() : new char[0];
				KeyStore ks = KeyStore.getInstance("PKCS12");
				ks.load(certificate, password);
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(ks, password);
				keyManagers = kmf.getKeyManagers();
			}
			if (trustStore != null) {
				KeyStore ts = KeyStore.getInstance("JKS");
				// Unlike the certificate password, a null trust password is passed on as null
				// rather than as an empty array.
				ts.load(trustStore, trustPassword != null ? trustPassword.toCharArray() : null);
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(ts);
				trustManagers = tmf.getTrustManagers();
			}
		} finally {
			// Both streams are closed here even when loading fails, so the constructors hand
			// ownership of them to this method.
			if (certificate != null) certificate.close();
			if (trustStore != null) trustStore.close();
		}
		SSLContext sslContext = SSLContext.getInstance("TLS");
		// The null random source lets the platform choose its default SecureRandom.
		sslContext.init(keyManagers, trustManagers, null);
		return sslContext.getSocketFactory();
	}

	void open(String host, int port, String resource, String uri, Logger2 logger, ValueConverter converter, VersionInfo2 sessionInfo, int timeoutMillis, boolean autoReconnect, boolean compressed, String context,
			boolean jsonFormat) throws RemoteException {
		this.host = host;
		this.port = port;
		this.resourceType = resource;
		this.resourceName = uri;
		this.logger = logger;
		this.converter = converter;
		this.sessionInfo = sessionInfo;
		this.timeoutMillis = timeoutMillis;
		this.autoReconnect = autoReconnect;
		this.compressed = compressed;
		this.jsonFormat = jsonFormat;
		// A null context is stored as an empty string before it goes into the registration
		// message.
		this.context = context != null ? context : "";
		// Cleared before connecting, so a client that was released can be opened again.
		this.released = false;
		// noConnectionProgress also serves as the silent flag here, so it controls this method's
		// error and success logging for the first connection.
		this.connection = openConnection(noConnectionProgress);
		// lost is cleared only once the connection is up; a failed open throws and leaves the flag
		// as it was.
		this.lost = false;
	}

	/**
	 * Opens the socket, starts the connection thread and registers the resource. A refused
	 * registration closes the connection and is thrown.
	 */
	private RemoteClientConnection openConnection(boolean silent) throws RemoteException {
		Socket socket = null;
		RemoteClientConnection conn = null;
		try {
			// An SSL factory also creates an unconnected socket, so both kinds are connected the
			// same way on the next line.
			socket = socketFactory != null ? socketFactory.createSocket() : new Socket();
			// Example: with the default of 60000, a server that does not accept the connection
			// fails here after 60 seconds.
			socket.connect(new InetSocketAddress(host, port), timeoutMillis);
			conn = new RemoteClientConnection(socket, logger, converter, false, timeoutMillis, compressed, jsonFormat, silent);
		} catch (Exception e) {
			// Any failure before the connection object exists closes the socket first, so no
			// socket is left open when the error is rethrown as a RemoteException.
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException ignored) {
				}
			}
			if (logger != null && !silent) {
				logger.log(Level.SEVERE, "[TRemoteResource:open] Błąd połączenia z serwerem " + host + ":" + port, e);
			}
			throw new RemoteException("[TRemoteResource:open] Błąd połączenia z serwerem " + host + ":" + port + ": " + e.getMessage(), e);
		}
		// The listener is attached before the thread starts, so a loss on the new connection
		// reaches StatusForwarder.
		conn.setListener(new ReconnectListener(this, new StatusForwarder()));
		Thread thread = new Thread(conn, "RemoteResourcesClient");
		// A daemon thread does not keep the JVM running.
		thread.setDaemon(true);
		thread.start();

		try {
			FieldAccessor registration = RemoteMessages.createRegisterResource(resourceType, resourceName, timeoutMillis, sessionInfo, context);
			// Registration is the first exchange on the new connection, and the open continues
			// only if the reply's success flag is true.
			FieldAccessor reply = exchange(conn, MessageType2.RegisterResource, registration).getPayload();
			if (!isSuccess(reply)) {
				throw new RemoteException("[TRemoteResource:open] Serwer odmówił rejestracji zasobu " + resourceName + " / " + resourceType + ": " + messageOf(reply), null);
			}
			// A reply without ServerAppVersion leaves serverInfo unchanged and an unreadable one
			// clears it, in which case getInfo gives an empty version.
			if (reply.hasField("ServerAppVersion")) {
				try {
					serverInfo = AppVersions.fromConfig(reply.getStruct("ServerAppVersion"));
				} catch (DataException e) {
					serverInfo = null;
				}
			}
		} catch (RemoteException e) {
			// A refused or failed registration closes the new connection before the error is
			// rethrown, so each retry of reopen starts on a fresh connection.
			conn.close();
			throw e;
		}
		if (logger != null && !silent) {
			logger.log(Level.INFO, "[TRemoteResource:open] Zarejestrowano zasób " + resourceName + " / " + resourceType + " na serwerze " + host + ":" + port);
		}
		return conn;
	}

	/**
	 * Called by ReconnectTask: opens a new connection and takes the lock again if it was held.
	 */
	synchronized void reopen(boolean silent) throws RemoteException {
		// ReconnectTask counts this as a failed attempt and then stops, because isReleased is now
		// true.
		if (released) {
			throw new RemoteException("[TRemoteResource:reconnect] Sesja została zamknięta", null);
		}
		RemoteClientConnection conn = openConnection(silent);
		// Requests made from here on use the new connection.
		connection = conn;
		if (locked) {
			try {
				lock(conn, MessageType2.LockResource);
			} catch (RemoteException e) {
				// A failed relock leaves the session up but unlocked. Clearing locked stops a
				// later reopen from trying the lock again.
				locked = false;
				if (logger != null) logger.log(Level.SEVERE, "[TRemoteResource:reconnect] Nie udało się ponownie zablokować zasobu", e);
			}
		}
		// Listeners get onIdle only if a loss had been recorded, because setLost notifies only on
		// a change from true to false.
		setLost(false);
	}

	synchronized boolean isReleased() {
		return released;
	}

	private synchronized void setLost(boolean value) {
		// Example: with lost true and value false, changed is true and each status listener gets
		// onIdle. With lost already false, no call is made. Setting the flag to true never
		// notifies here; onLost does that.
		boolean changed = lost != value;
		lost = value;
		if (changed && !value) {
			for (ConnectionListener2 l : new ArrayList<ConnectionListener2>(statusListeners)) {
				l.onIdle();
			}
		}
	}

	@Override
	public synchronized void addStatusListener(ConnectionListener2 statusListener) {
		// Null listeners are ignored.
		if (statusListener != null) statusListeners.add(statusListener);
	}

	@Override
	public synchronized void addMessageListener(CallbackRegistry messageListener) {
		if (messageListener != null) messageListeners.add(messageListener);
	}

	/**
	 * Locks the registered resource on the server for this client.
	 */
	@Override
	public void connect() throws RemoteException {
		// locked is set only after the server confirms the lock, so a failed lock leaves it
		// unchanged and reopen will not retake it.
		lock(requireConnection(), MessageType2.LockResource);
		locked = true;
	}

	@Override
	public synchronized boolean isConnected() {
		// True only while a connection exists, release has not run and no loss is pending.
		return connection != null && !released && !lost;
	}

	@Override
	public synchronized boolean isStalled() {
		return connection != null && connection.isTimedOut();
	}

	/**
	 * Releases the lock taken by connect; the session stays open.
	 */
	@Override
	public void disconnect() throws RemoteException {
		RemoteClientConnection conn = connection;
		// locked is cleared before the release exchange, so a reopen after a failed release does
		// not lock again.
		locked = false;
		if (conn != null) {
			// With no connection left, as after release, nothing is sent and no error is raised.
			lock(conn, MessageType2.ReleaseResource);
		}
	}

	/**
	 * Ends the session: stops reconnecting, tells the server and closes the connection.
	 */
	@Override
	public void release() {
		RemoteClientConnection conn;
		synchronized (this) {
			// released is set in the same synchronized block that takes the connection, so reopen
			// and requireConnection see it before either can use the connection again.
			released = true;
			conn = connection;
			connection = null;
		}
		if (conn != null) {
			// CloseConnection is sent without waiting for a reply, and the connection is closed
			// right after it.
			conn.sendOnly(RemoteMessages.messageTypeName(MessageType2.CloseConnection), RemoteMessages.createEmptyMessage());
			conn.close();
		}
	}

	@Override
	public VersionInfo2 getInfo() {
		// An empty version info is returned rather than null when no registration reply carried a
		// readable version.
		return serverInfo != null ? serverInfo : AppVersions.createEmpty();
	}

	@Override
	public FieldAccessor sendRequest(FieldAccessor request) throws RemoteException, DataException {
		Packet3 reply = exchange(requireConnection(), MessageType2.UdrData, request);
		FieldAccessor payload = reply.getPayload();
		// Only a Result reply is checked for failure; a reply of any other type is returned as it
		// is.
		if (typeOf(reply) == MessageType2.Result && !isSuccess(payload)) {
			throw new RemoteException(messageOf(payload), null);
		}
		return payload;
	}

	/**
	 * The reply is a struct, or, for an iterator reply, a StructIterator that fetches the following
	 * pages through the connection.
	 */
	@Override
	public UdrDataSource sendStreamRequest(FieldAccessor request) throws RemoteException {
		RemoteClientConnection conn = requireConnection();
		Packet3 reply = exchange(conn, MessageType2.UdrData, request);
		FieldAccessor payload = reply.getPayload();
		MessageType2 type = typeOf(reply);
		if (type == MessageType2.IteratorResponse) {
			// The iterator gets the reply's comment and an iterator from the same connection that
			// served the request, so later pages come over that connection even if reopen has
			// replaced it since.
			return new ResultValue(this, RemoteMessages.createStructIterator(payload, reply.getComment(), conn.createIterator()));
		}
		if (type == MessageType2.Result && !isSuccess(payload)) {
			throw new RemoteException(messageOf(payload), null);
		}
		// A successful Result, or a reply of any other type, is wrapped as a single struct.
		return new ResultValue(this, payload);
	}

	private void lock(RemoteClientConnection conn, MessageType2 type) throws RemoteException {
		// Lock and release requests carry an empty body; only the success flag of the reply is
		// used.
		FieldAccessor reply = exchange(conn, type, RemoteMessages.createEmptyMessage()).getPayload();
		if (!isSuccess(reply)) {
			throw new RemoteException("[TRemoteResource:" + RemoteMessages.messageTypeName(type) + "] " + messageOf(reply), null);
		}
	}

	private synchronized RemoteClientConnection requireConnection() throws RemoteException {
		if (connection == null || released) {
			throw new RemoteException("[TRemoteResource] Brak połączenia z zasobem zdalnym " + resourceName, null);
		}
		return connection;
	}

	/**
	 * Sends one packet and waits for its reply; receivePacket throws its errors unchecked.
	 */
	private static Packet3 exchange(RemoteClientConnection conn, MessageType2 type, FieldAccessor packet) throws RemoteException {
		try {
			// Checked and unchecked failures alike become a RemoteException with the same message,
			// and the original is kept as its cause.
			return conn.sendAndReceive(RemoteMessages.messageTypeName(type), packet);
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	private static MessageType2 typeOf(Packet3 packet) throws RemoteException {
		try {
			return RemoteMessages.parseMessageType(packet.getName());
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	private static boolean isSuccess(FieldAccessor reply) {
		try {
			Boolean success = RemoteMessages.isSuccess(reply);
			// A missing success flag counts as failure, and so does a reply that cannot be read.
			return success != null && success.booleanValue();
		} catch (DataException e) {
			return false;
		}
	}

	private static String messageOf(FieldAccessor reply) {
		try {
			// An unreadable reply gives empty text, so the caller can still build its error
			// message.
			return RemoteMessages.getMessageText(reply);
		} catch (DataException e) {
			return "";
		}
	}

	/**
	 * Tracks the connection state for isConnected and passes loss and return on to the status
	 * listeners.
	 */
	private class StatusForwarder implements ConnectionListener2 {
		public void onLost() {
			ArrayList<ConnectionListener2> listeners;
			synchronized (RemoteResourceClient.this) {
				// The flag is set and the listeners are copied under the client's lock, but the
				// listeners are called after the lock is released, so other threads are not
				// blocked while they run.
				lost = true;
				listeners = new ArrayList<ConnectionListener2>(statusListeners);
			}
			for (ConnectionListener2 l : listeners) {
				l.onLost();
			}
		}

		public void onIdle() {
			// The connection's return goes through setLost, which notifies the listeners only if a
			// loss had been recorded.
			setLost(false);
		}
	}
}

/*
 * Static entry points that build remote sessions, server endpoints and openers, so callers never
 * name the concrete client class. Plain sessions take host, port, resource and URI. Secured
 * sessions add a user or key material together with keystore details. Each session overload
 * returns the client as a RemoteChannel, and RemoteConnectionImpl calls createSession once for
 * each endpoint it tries.
 */
package unnamed;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

public class RemoteConnectionFactory {
		
	/**
	 * Only stores the host and port; no lookup or connection happens here.
	 */
	public static ServerEndpoint createEndpoint(String host, int port) {
		return new ServerEndpointImpl(host, port);
	}

	/**
	 * Shorthand overload that passes a null converter and an empty context to the client
	 * constructor.
	 */
	public static RemoteChannel createSession(String host, int port, String resource, String uri, VersionInfo2 sessionInfo, Logger2 logger, int timeoutMillis, boolean autoReconnect, boolean ipv6, boolean compression) throws RemoteException {
		return new RemoteResourceClient(host, port, resource, uri, logger, null, sessionInfo, timeoutMillis, autoReconnect, ipv6, "", compression); //$NON-NLS-1$
	}

	public static RemoteChannel createSession(String host, int port, String resource, String uri, ValueConverter converter, VersionInfo2 sessionInfo, Logger2 logger, int timeoutMillis, boolean autoReconnect, boolean ipv6, String context,
			boolean compression) throws RemoteException {
		return new RemoteResourceClient(host, port, resource, uri, logger, converter, sessionInfo, timeoutMillis, autoReconnect, ipv6, context, compression);
	}
	
	/**
	 * Builds the client with the no-argument constructor so that noConnectionProgress is set
	 * before open runs, which the constructor overloads give no way to do.
	 */
	public static RemoteChannel createSession(String host, int port, String resource, String uri, ValueConverter converter, VersionInfo2 sessionInfo, Logger2 logger, int timeoutMillis, boolean autoReconnect, boolean ipv6, String context,
			boolean compression, boolean no_conn_progress) throws RemoteException {
		RemoteResourceClient rc = new RemoteResourceClient();
		rc.noConnectionProgress = no_conn_progress;
		rc.open(host, port, resource, uri, logger, converter, sessionInfo, timeoutMillis, autoReconnect, ipv6, context, compression);
		return rc;
	}
	

	/**
	 * Credential overload taking the user and keystore as strings; RemoteConnectionImpl uses it
	 * when a user name is configured.
	 */
	public static RemoteChannel createSession(String host, int port, String user, String password, String keystore, String ksPassword, String resource, String uri, VersionInfo2 sessionInfo, Logger2 logger, ValueConverter converter,
			int timeoutMillis, String context, boolean autoReconnect, boolean compression) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException,
			RemoteException {
		return new RemoteResourceClient(host, port, user, password, keystore, ksPassword, resource, uri, logger, converter, sessionInfo, timeoutMillis, context, autoReconnect, compression);
	}

	/**
	 * Same as the string overload, except the user and keystore arrive as byte arrays;
	 * RemoteConnectionImpl uses it for its key-material route.
	 */
	public static RemoteChannel createSession(String host, int port, byte[] user, String password, byte[] keystore, String ksPassword, String resource, String uri, VersionInfo2 sessionInfo, Logger2 logger, ValueConverter converter,
			int timeoutMillis, String context, boolean autoReconnect, boolean compression) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException,
			RemoteException {
		return new RemoteResourceClient(host, port, user, password, keystore, ksPassword, resource, uri, logger, converter, sessionInfo, timeoutMillis, context, autoReconnect, compression);
	}

	/**
	 * Returns a ServerStopper behind the Openable interface.
	 */
	public static Openable createOpener(String host, int port, Logger2 logger, boolean ssl, boolean compression) {
		return new ServerStopper(host, port, logger, ssl, compression);
	}

	/**
	 * Same as the overload above, with compression off.
	 */
	public static Openable createOpener(String host, int port, Logger2 logger, boolean ssl) throws RemoteException {
		return new ServerStopper(host, port, logger, ssl, false);
	}
}

/*
 * Keeps one remote session to the fuel station server, opened on demand through getConnection and
 * closed through disconnect. start marks the connection as running and tries once to connect. stop
 * clears that flag first, so every later getConnection throws until start is called again. Every
 * change of connection state passes through setConnected, which reports it to the
 * ConnectionListener2 and, on connect, to the ConnectionListener.
 */
package pl.com.galnolix.petrol.client;

import java.util.logging.Level;

import pl.com.galnolix.petrol.common.EPetrolUdrServer;
import pl.com.galnolix.petrol.common.TPetrolCommonWorker;

import unnamed.ConnectionListener2;
import unnamed.Logger2;
import unnamed.RemoteChannel;
import unnamed.RemoteConnectionFactory;
import unnamed.RemoteException;
import unnamed.UdrXmlConverter;

class ServerConnection {

    private volatile RemoteChannel connection = null;
    private Logger2 logger = null;
    private volatile boolean connected;
    private String address = "";
    private int port;
    private volatile boolean running;
    private ConnectionListener2 listener = null;
    private ConnectionListener connectionListener =  null;
    
    ServerConnection(String address, int port, Logger2 logger) {
	this.address = address;
	this.port = port;
	this.logger = logger;
    }

    /**
     * A new listener is told the current state right away: onIdle when connected, onLost
     * otherwise.
     */
    void setListener(ConnectionListener2 listener) {
	this.listener = listener;
	if (this.listener!=null) {
	    if (isConnected()) {
		this.listener.onIdle();
	    } else {
		this.listener.onLost();
	    }
	}
    }
    
    void setConnectionListener(ConnectionListener connectionListener) {
	this.connectionListener = connectionListener;
    }

    boolean isConnected() {
	return connected;
    }
    
    boolean isRunning() {
	return running;
    }
    
    void stop() {
	running = false;
	disconnect();
    }
    
    /**
     * The channel is released in the finally block even when disconnect throws; the state then
     * drops to disconnected, and the next getConnection opens a new session.
     */
    void disconnect() {
	try { 
	    if (connection != null)
		connection.disconnect();
	} catch (RemoteException exception) {
	    logError("Błąd podczas zamykania połączenia", exception);			
	} finally {
	    if (connection!=null)
		connection.release();
	}
	setConnected(false);
	connection = null;		
    }
    
    /**
     * A failed first attempt is swallowed, so the failure shows only as isConnected staying false.
     */
    void start() { 
	running = true;
	try {
	    getConnection();
	} catch (EPetrolUdrServer exception) {
	}
    }
    
    /**
     * Returns the open channel or opens a new one; a failed open leaves connection null and
     * connected false, so the next call tries again.
     */
    RemoteChannel getConnection() throws EPetrolUdrServer {
	if (!running)
	    throw new EPetrolUdrServer("Zatrzymanie sesji połączenia z serwerem stacji paliw....");
	
	if (connection==null) {
	    try {
		connection = openConnection();
		setConnected(true);
	    } catch (RemoteException exception) {
		setConnected(false);
		throw new EPetrolUdrServer("Nie można połączyć się z serwerem");
	    } 
	} 
	return connection;
    }
    
    /**
     * Always closes the current session before opening a new one; a failed reopen is swallowed, as
     * in start.
     */
    void reconnect() { 
	disconnect();
	try {
	    getConnection();
	} catch (EPetrolUdrServer exception) {
	}
    }
    
    // Notifies the listeners only when the connection state actually changes.
    private synchronized void setConnected(boolean connected) {
	// ConnectionListener is only told about a connect, never a loss, and neither listener hears
	// anything while listener is null; connected is updated either way.
	if (listener != null) 
	    if (connected !=this.connected) {
		if (connected) 
		    {
			listener.onIdle();
			if (connectionListener!=null)
			    connectionListener.onConnected();
		    }
		else {
		    listener.onLost();
		}
	    }
	this.connected = connected;
    }
    
    /**
     * Server type and name come from TPetrolCommonWorker; a RemoteException from the factory
     * reaches getConnection, which reports the failure.
     */
    RemoteChannel openConnection() throws RemoteException {
	return RemoteConnectionFactory.createSession(address, port, 
	    TPetrolCommonWorker.getPetrolServerType(), 
	    TPetrolCommonWorker.getPetrolServerName(), 
	    UdrXmlConverter.createConverter(), 
	    null, 
	    logger, 
	    50000,
	    false,
	    false,
	    "",
	    false);
    }
    
    private void logError(String text, Throwable throwable) {
	if (logger!=null)
	    logger.log(Level.SEVERE, text, throwable);
    }
    
}

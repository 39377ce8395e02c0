/*
 * Owns the SCO link and its worker threads. The constructor starts a ConnectionRunnable, which
 * opens a ScoConnection and starts a CommunicationRunnable; that runnable feeds received messages
 * to the ProtocolHandler2 and updates lastMessageTime. A failed send, a failed receive or a
 * timeout calls reconnect, which tears down and restarts this chain. sco, communicationRunnable
 * and lastMessageTime are shared across these threads.
 */
package unnamed;

import java.util.logging.Level;

public class PosVimanaEngine {
	
	private ConnectionRunnable connectionRunnable = null;
	CommunicationRunnable communicationRunnable = null;
	ScoConnection sco;
	
	final Logger2 logger;
	final ProtocolHandler2 protocolHandler;	
	
	long lastMessageTime;
	
	String host;
	int port, connectTimeout;
	private int timeout;
	
	PosVimanaEngine(Logger2 logger, MessageLogger messageLogger, String host, int port, int connectTimeout, int timeout) {
		this.logger = logger;
		this.host = host;
		this.port = port;
		this.connectTimeout = connectTimeout;
		this.timeout = timeout;				
		
		this.protocolHandler = new ProtocolHandler2(this.logger, messageLogger, this);
		
		connect();
	}

	public void connect() {
		connectionRunnable = new ConnectionRunnable(this);
		(new Thread(connectionRunnable, "TPosVimanaEngine - ConnectionRunnable")).start();
	}
	
	public void disconnect() {
		if (connectionRunnable != null) connectionRunnable.stop();
		if (communicationRunnable != null) communicationRunnable.stop();
		if (sco != null) sco.close();
		communicationRunnable = null;
		connectionRunnable = null;
		sco = null;
	}
	
	protected void sendTimestamp() {
		HeartbeatMessage packet = new HeartbeatMessage();
		packet.setValue(DateFactory.now().format("yyyy.MM.dd'T'HH:mm:ss.SSS"));
		send(packet);
	}
	
	protected void sendUnsupportedOperation() {
		ErrorMessage packet = new ErrorMessage();
		packet.setDisplay2("Operacja niewspierana");
		send(packet);
	}
	
	public void send(Packet2 packet) {
		if (packet == null) return;
		// Until the connection thread has set sco, or after disconnect, packets are logged as
		// SEVERE and dropped rather than queued.
		if (sco == null) {
			logger.log(Level.SEVERE, "Błąd wysyłania pakietu (komunikacja wyłączona): " + packet.toMessage().toXmlString());
			return;
		}
		
		try {
			if (packet == null || packet.getType() == OutboundType.Unknown) return;
			
			sco.send(packet.toMessage());				
		}
		catch(Exception e) {
			// toMessage builds a new message with a new random MessageID, so the ID in the logged
			// XML differs from the one that failed to send.
			logger.log(Level.SEVERE, "Błąd wysyłania pakietu: " + packet.toMessage().toXmlString(), e);
			reconnect();
		}		
	}
	
	public void send(Packet2[] packets) {
		for(Packet2 packet : packets) {
			send(packet);
		}
	}
	
	protected void reconnect() {
		disconnect();
		connect();
	}
		
	// a timeout of 0 disables the check
	final void checkTimeout() throws Exception {
		if (timeout == 0) return;		
		// timeout is in milliseconds: with a timeout of 30000, a 30000 ms gap throws and a 29999
		// ms gap returns.
		if (System.currentTimeMillis() - lastMessageTime < timeout) return;
		throw new Exception("Połączenie zerwane - przekroczono timeout.");
	}
	
}

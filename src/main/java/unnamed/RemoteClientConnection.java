/*
 * Drives one socket connection to a remote peer. Callers queue outgoing messages through
 * sendPacket, sendStruct or sendOnly, and run, on its own thread, writes them to the channel one
 * at a time. On each pass run also starts a PacketReader thread when none is pending, sends a ping
 * after too long without activity and expires messages still waiting for a reply. Received packets
 * are added to responseQueue through addResponse, where receivePacket polls for the one whose
 * comment matches a sent id. The queues, flags and timestamps are shared between the callers, the
 * loop and the reader, and most access to them goes through synchronized methods.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.SSLSocket;

@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
class RemoteClientConnection implements Runnable {
	
	// Zero means no write is in progress; isTimedOut checks only a nonzero stamp.
	private long sendStartTime = 0;
	private long receiveTime = 0;
	
	int retryCount = 0;
	
	// run starts a new reader only while this is false; setPending is package-visible so that the
	// flag can be cleared from outside.
	private boolean pending = false;
	// Source of message ids; nextId turns each value into its decimal string, so the ids are "0",
	// "1", "2" and so on for each connection.
	private long idCounter = 0;
	
	private Logger2 logger;
	boolean silent = false;
	private String remoteAddress = "";
	private Integer remotePort;
	private boolean stopped = false;
	
	private InputStream input = null;
	private OutputStream output = null;
	private Socket socket = null;
	
	private boolean compressed = false;
	private boolean encrypted = false;
	RecordWriter channel = null;
	
	// Both values are in milliseconds. The constructor replaces timeoutMs, while pingIntervalMs
	// stays at 60000 and is the idle time that triggers a ping.
	private long timeoutMs = 60000, pingIntervalMs = 60000;
	// When false, run and receivePacket loop without sleeping between checks.
	private boolean pollEnabled = true;
	
	// Sleep time between loop passes; it is package-visible so that RemoteIteratorReader can set
	// it.
	int pollDelayMs = 10;
	// Number of items requested from RemoteMessages.fetchStructs for each iterator response.
	private int blockSize = 100;
	// Set when a ping is sent and when onResponseReceived runs; isPingTimedOut measures idle time
	// from here.
	private long lastActivity = 0;
	
	// FIFO of messages waiting for run to write them.
	private ArrayList outgoingQueue = new ArrayList(); //of PendingPacket
	// Written messages that expect a reply. An entry leaves when addResponse is called with
	// checkId and a matching comment, or when checkTimeouts expires it.
	private ArrayList awaitingResponse = new ArrayList(); //of PendingPacket
	// Received packets. A packet's comment carries the id it answers, and an empty comment marks
	// one that clearResponses drops.
	private ArrayList responseQueue = new ArrayList(); //of Packet3
	// Last failure from a write or a timeout. receivePacket throws it, and enqueue and
	// clearResponses reset it.
	private UdrXmlException lastError = null;
	// Handed to RemoteMessages.fetchStructs when an iterator response is built.
	private ArrayList iteratorQueue = new ArrayList(); //of object
	
	private ConnectionListener2 listener = null;
	boolean debug = false;
	// Set when a ping goes out and cleared by onResponseReceived; if another idle interval passes
	// while it is still set, the connection is marked lost.
	private boolean pingSent = false;
	private boolean connectionLost = false;
	private boolean closed = false;
	
	// silent suppresses only the informational connect and close log lines.
	RemoteClientConnection(Socket socket, Logger2 logger, ValueConverter converter, boolean locConnectionLost, int timeoutMs, boolean compress, boolean encrypted, boolean silent) throws IOException, UdrXmlException {
		this.silent=silent;
		initialize(socket,logger,converter,locConnectionLost, timeoutMs, compress, encrypted);
	}
	
	RemoteClientConnection(Socket socket, Logger2 logger, ValueConverter converter, boolean locConnectionLost, int timeoutMs, boolean compress, boolean encrypted) throws IOException, UdrXmlException {
		initialize(socket, logger, converter, locConnectionLost, timeoutMs, compress, encrypted);
	}
	
	private void initialize(Socket socket, Logger2 logger, ValueConverter converter, boolean locConnectionLost, int timeoutMs, boolean usedCompression, boolean isEncrypted) throws IOException, UdrXmlException {
		
		this.logger = logger;
		this.socket = socket;
		// Compression is considered only for non-SSL sockets, and encryption turns it off again,
		// so compressed and encrypted are never both true.
		if (!(this.socket instanceof SSLSocket)) {
			this.compressed = usedCompression;
		}
        this.encrypted = isEncrypted;
        if(this.encrypted) {
        	this.compressed = false;
        }
		setConnectionLost(locConnectionLost);
		this.output = this.socket.getOutputStream();
		this.input = this.socket.getInputStream();
		
		if (compressed) {
			// The true argument enables sync flushing, so a flush pushes out the compressed data
			// written so far instead of leaving it in the deflater.
			DeflaterOutputStream dout = new DeflaterOutputStream(this.output, true);
			if(encrypted) {
				channel = UdrXmlConverter.openSession(input, dout, true);
			} else {
				channel = UdrXmlConverter.openFlaggedSession(input, dout);
			}
		} else {
			if (encrypted) {
				channel = UdrXmlConverter.openSession(input, this.output, false);
			} else {
				channel = UdrXmlConverter.openPlainSession(this.input, this.output);
			}
		}
		channel.setConverter(converter);
		try {
			// Half-second pause after the channel opens; an interrupt is logged and initialization
			// continues.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			if (this.logger != null) this.logger.log(Level.INFO, "[TRunRemoteClientConnection:<init>] Wystąpił błąd przy wywołaniu funckji Thread.sleep ", e);
		}
		remoteAddress = socket.getInetAddress().getHostAddress();
		remotePort = socket.getPort();
		// remoteAddress becomes host:port and is used only in log text.
		remoteAddress = remoteAddress+":"+remotePort.toString();
		if (this.socket instanceof SSLSocket) {
			if (this.logger != null && !silent) {
				this.logger.log(Level.INFO, "[TRunRemoteClientConnection:<init>] Połączenie SSL z serwerem o adresie IP " + remoteAddress);
			}
		} else {
			if (this.logger != null && !silent) {
				this.logger.log(Level.INFO, "[TRunRemoteClientConnection:<init>] Połączenie z serwerem o adresie IP "+remoteAddress);
			}
		}
		lastActivity = System.currentTimeMillis();
		// timeoutMs bounds each channel write, the expiry in checkTimeouts and, plus one minute,
		// isTimedOut.
		this.timeoutMs = (long) timeoutMs;
	}
	
	// Variant that passes a key to the keyed session factories. this.logger is assigned only after
	// the sleep, so an interrupt during that sleep logs nothing.
	RemoteClientConnection(Socket socket, Logger2 logger, ValueConverter converter, boolean locConnectionLost, int timeoutMs, String key, boolean usedCompression, boolean isEncrypted) throws IOException, UdrXmlException {
		this.socket = socket;
		
		setConnectionLost(locConnectionLost);
		this.output = this.socket.getOutputStream();
		this.input = this.socket.getInputStream();
		
		this.encrypted = false;
		this.compressed = false;
        
		if (compressed) {
			DeflaterOutputStream dout = new DeflaterOutputStream(this.output, true);
			if(encrypted) {
				channel = UdrXmlConverter.openEncodedSession(input, dout, key);
			} else {
				channel = UdrXmlConverter.openFlaggedKeyedSession(input, dout, key);
			}
		} else {
			if (encrypted) {
				channel = UdrXmlConverter.openEncodedSession(input, this.output, key);
			} else {
				channel = UdrXmlConverter.openKeyedSession(input, this.output, key);
			}
		}
		channel = UdrXmlConverter.openKeyedSession(this.input, this.output, key);
		channel.setConverter(converter);
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			if (this.logger != null) this.logger.log(Level.INFO, "[TRunRemoteClientConnection:<init>] Wystąpił błąd przy wywołaniu funckji Thread.sleep ", e);
		}
		remoteAddress = socket.getInetAddress().getHostAddress();
		remotePort = socket.getPort();
		remoteAddress = remoteAddress+":"+remotePort.toString();
		this.logger = logger;
		if (this.logger != null) this.logger.log(Level.INFO, "[TRunRemoteConnection:<init>] Połączenie z serwerem o adresie IP "+remoteAddress);
		lastActivity = System.currentTimeMillis();
		this.timeoutMs = (long) timeoutMs;
	}
	
	
	// stop comes first so that run exits on its next check. The streams and socket are then
	// closed; an IOException is printed, closed is still set, and any later call returns at once.
	public void close() {
		if(closed) return;
		stop();
		try {
			output.flush();
			input.close();
			output.close();
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
			} 
		closed = true;
		if (logger != null && !silent) logger.log(Level.INFO, "[TRunRemoteClientConnection:closeConnection] Zamknięto połączenie z serwerem "+remoteAddress+"]");
	}
	
	private synchronized void setSendStartTime(long startTime) {
		this.sendStartTime=startTime;
	}
	
	private synchronized void setReceiveTime(long receiveTime) {
		this.receiveTime=receiveTime;
	}
	
	// Example: with timeoutMs 60000, a nonzero stamp older than 120000 ms makes this return true.
	public synchronized boolean isTimedOut() {
		if(receiveTime!=0 && System.currentTimeMillis() - receiveTime > timeoutMs + 1000*60) {
			return true;
		}
		if(sendStartTime!=0 && System.currentTimeMillis() - sendStartTime > timeoutMs + 1000*60) {
			return true;
		}
		return false;
	}
	private synchronized boolean isPending() {
		return pending;
	}
	
	synchronized void setPending(boolean pending) {
		this.pending = pending;
	}
	
	
	@Override
	public void run() {
		while(!isStopped()) {
			try {
	        	if (!isPending()) {
	        		PacketReader reader = new PacketReader(this);
	        		setPending(true);
	        		Thread pt = new Thread(reader, "PacketWaiting - RemoteResourcesClient");
	        		// As a daemon thread, a blocked reader does not keep the JVM running.
	        		pt.setDaemon(true);
	        		pt.start();
	        	}
	        	PendingPacket packet = dequeue();
	        	if (packet != null) {
	        		try {
	        			// Stamping around the write lets isTimedOut see a write that hangs.
	        			setSendStartTime(System.currentTimeMillis());
	        			channel.write(packet.packet, packet.packetDesc, packet.packetId, timeoutMs);
	        			setSendStartTime(0);
	        			if(debug) System.out.println("Wyslane [channel.send]: "+packet.packetDesc+", Id:"+packet.packetId);
	        			// sendOnly messages are never added to awaitingResponse, so checkTimeouts
	        			// never expires them.
	        			if (!packet.sendOnly) {
	        				synchronized (this) {
	        					// Done under the monitor because checkTimeouts and removeAwaiting
	        					// walk this list from other calls.
	        					packet.sentTime = System.currentTimeMillis();
	        					awaitingResponse.add(packet);
	        				}
	        			}
					} catch (UdrXmlException e) {
						// The error is stored for receivePacket to throw; the message itself is
						// not requeued.
						setError(e);
					}
	        	}
	        	if (isPingTimedOut()) {
					try {
						sendPing();
					} catch (Exception e1) {
					}
		        }
	        	checkTimeouts();
	        } catch(RuntimeException e) {
	        	e.printStackTrace();
	        }
			if(pollEnabled) {
				try {
					Thread.sleep(pollDelayMs);
				} catch (InterruptedException e) {
					if (logger != null) {
						logger.log(Level.INFO, "[TRunRemoteClientConnection:run] Wystąpił błąd przy wywołaniu funckji Thread.sleep ", e);
					}
					stop();
				}
			}
		}
		if (logger != null && !silent) logger.log(Level.INFO, "[TRunRemoteClientConnection:run] Koniec działania wątku połączeniowego z serwerem zdalnym ["+ remoteAddress + "]");
	}
	
	// Waits by polling. It returns the response whose comment equals packetId, ignoring case.
	// Otherwise it throws any stored error, whichever message that error came from, or throws if
	// the connection is marked lost; if none of these applies it sleeps pollDelayMs and checks
	// again. There is no deadline of its own; the wait can end when checkTimeouts stores an error.
	Packet3 receivePacket(String packetId) {
		try {
			while(true) {
				Packet3 response = takeResponse(packetId);
				if(response!=null) {
					// Responses with an empty comment and the stored error are discarded before
					// returning.
					clearResponses();
					return response;
				}
				UdrXmlException ex = getError();
				if(ex!=null) {
					clearResponses();
					throw ex;
				}
				if(isConnectionLost()) {
					throw UdrXmlConverter.newError("[TRunRemoteClientConnection:receiveStruct] Brak połączenia z zasobem zdalnym [locConnectionLostSignaled is TRUE]");
				}
				if(pollEnabled) { 
					try {
						Thread.sleep(pollDelayMs);
					} catch (InterruptedException e) {
						if (logger != null) {
							logger.log(Level.INFO, "[TRunRemoteClientConnection:receiveStruct] Wystąpił błąd przy wywołaniu funkcji Thread.sleep ", e);
						}
						throw UdrXmlConverter.newError("[TRunRemoteClientConnection:receiveStruct] Przerwanie w trakcie funkcji Thread.sleep]");
					}
				}	
			}
		} catch (Throwable e) {
			// Checked exceptions such as UdrXmlException propagate unchanged even though this
			// method declares none.
			throw sneakyThrow(e);
		}
	}
	
	// The returned id is what a caller passes to receivePacket.
	String sendStruct(String packetDesc, FieldAccessor packet) {
		String msgId = nextId();
		if(debug) System.out.println("[sendStruct]: "+packetDesc+", Id: "+msgId);
		sendPacket(packetDesc, packet, msgId);
		return new String(msgId);
	}
	
	private synchronized String nextId() {
		return new Long(idCounter++).toString();
	}
	
	// Queues the next block for iteratorId as a reply under the request's packetId. If
	// fetchStructs throws a DataException, an exception response is queued in its place.
	void sendIteratorResponse(String packetDesc, String packetId, Long iteratorId) {
		ValueList3 listStruct;
		try {
			listStruct = RemoteMessages.fetchStructs(iteratorQueue, iteratorId, blockSize, logger);
		} catch (DataException e) {
			FieldAccessor exceptionResponse = RemoteMessages.createExceptionResponse(iteratorId, e);
			enqueue(packetDesc, exceptionResponse, false, packetId);
			return;
		}
		FieldAccessor response = RemoteMessages.createIteratorResponse(iteratorId, Integer.valueOf(blockSize), listStruct);
		enqueue(packetDesc, response, false, packetId);
	}
	
	void sendPacket(String packetDesc, FieldAccessor packet, String packetId) {
		// Clearing first drops stale responses with an empty comment and any earlier error, so the
		// receivePacket that follows does not fail on them.
		clearResponses();
		enqueue(packetDesc, packet, false, packetId);
    }
	
	Packet3 sendAndReceive(String packetDesc, FieldAccessor packet) {
		if (debug) {
			System.out.println("Wysyłam i czekam [sendAndReceive]: " + packetDesc);
		}
		return receivePacket(sendStruct(packetDesc, packet));
	}
	
	void sendOnly(String packetDesc, FieldAccessor packet) {
		if (debug) {
			System.out.println("Tylko wysyłam: " + packetDesc);
		}
		enqueue(packetDesc, packet, true, "");
		try {
			// The quarter-second pause gives run time to pick up the message; an interrupt is only
			// logged.
			Thread.sleep(250);
		} catch (InterruptedException e) {
			if (logger != null) logger.log(Level.INFO, "[TRunRemoteClientConnection:sendStructOnly] Wystąpił błąd przy wywołaniu funckji Thread.sleep ", e);
		}
	}
	
	void setListener(ConnectionListener2 listener) {
		this.listener = listener;
	}
	
	private synchronized void stop() {
		stopped = true;
	}
	
	private synchronized boolean isStopped() {
		return stopped;
	}
	
	// Clearing lastError keeps the failure of an earlier message from being reported to the next
	// waiting caller.
	private synchronized void enqueue(String packetDesc, FieldAccessor packet, boolean sendOnly, String packetId) {
		outgoingQueue.add(new PendingPacket(this, packetDesc, packet, sendOnly, packetId));
		lastError = null;
	}
	
	private synchronized PendingPacket dequeue() {
		if (outgoingQueue.size() == 0) {
			return null;
		}
		else {
			// Taking from index 0 keeps messages in the order they were queued.
			return (PendingPacket)outgoingQueue.remove(0);
		}
	}
	
    private synchronized void removeAwaiting(String packetId) {
		// Removes every awaiting entry whose id matches, ignoring case; walking backwards keeps
		// the remaining indexes valid while entries are removed.
		for(int i=awaitingResponse.size()-1;i>=0;i--) {
       		if(((PendingPacket)awaitingResponse.get(i)).packetId.compareToIgnoreCase(packetId)==0) {
       			awaitingResponse.remove(i);
       		}
       	}
    }
	
	private synchronized void updateAwaitingTime(String packetId, Long time) {
		// Refreshing sentTime postpones the expiry that checkTimeouts would apply to matching
		// entries.
		for(int i=awaitingResponse.size()-1;i>=0;i--) {
			if(((PendingPacket)awaitingResponse.get(i)).packetId.compareToIgnoreCase(packetId)==0) {
				((PendingPacket)awaitingResponse.get(i)).sentTime = time.longValue();
			}
		}
	}
	
    // checkId means the response answers a tracked request, so that request is dropped from
    // awaitingResponse using the response's comment as its id.
    synchronized void addResponse(Packet3 response, boolean checkId) {
		if (debug) {
			System.out.println("Jestem w funkcji setResponsePacket. Type: "+response.getName()+", removeFromSended:"+checkId);
		}
		responseQueue.add(response);
		if(checkId) {
			removeAwaiting(response.getComment());
		}
    }
	
	synchronized void setError(UdrXmlException e) {
		lastError = e;
	}
	
	// Removes and returns the first response whose comment matches packetId, or returns null. The
	// extra passes over the queue only print it when debug is on.
	private synchronized Packet3 takeResponse(String packetId) {
		try {
			if (responseQueue.size() > 1) {
				if (debug) {
					System.out.println("Mam więcej niż 1 odpowiedź w kolejce: " + responseQueue.size());
				}
				for(int i=0;i < responseQueue.size();i++) {
	    			Packet3 ty = (Packet3)responseQueue.get(i);
					if (debug) {
						System.out.print(ty.getName() + ":" + ty.getComment() + "|");
					}
	    		}
				if (debug) {
					System.out.println();
				}
			}
			for(int i=0;i < responseQueue.size();i++) {
    			Packet3 ty = (Packet3)responseQueue.get(i);
				if (debug) {
						System.out.println("Mam jakąś odpowiedz w kolejce. Typ: " + ty.getName()+", id:"+ty.getComment() + ". Szukam ID=" + packetId);
						}
    			if(ty.getComment().compareToIgnoreCase(packetId)==0) {
    				if(debug) {
    					System.out.println("Zwrocilem odpowiedz");
    				}
    				Packet3 loc=(Packet3)responseQueue.remove(i);
    				return loc;
    			}
    		}
		}
		finally {
			if (responseQueue.size() > 1) {
				if (debug) {
					System.out.println("Po wszystkim nadal mam  więcej niż 1 odpowiedź w kolejce:" + responseQueue.size());
				}
				for (int i = 0; i < responseQueue.size(); i++) {
					Packet3 ty = (Packet3) responseQueue.get(i);
					if (debug) {
						System.out.print(ty.getName() + ":" + ty.getComment() + "|");
					}
				}
				if (debug) {
					System.out.println();
				}
			}
		}
		return null;
	}
	
	private synchronized UdrXmlException getError() {
		return lastError;
	}
	
	private synchronized void clearResponses() {
	   for(int i=responseQueue.size()-1;i>=0;i--) {
		   // Only responses with an empty comment are removed; responses matched to an id stay
		   // queued for their own receivePacket.
		   if(((Packet3)(responseQueue.get(i))).getComment().length() ==0) {
			   responseQueue.remove(i);
		   }
	   }
	   lastError = null;
	}
	
	// Writes straight to the channel and bypasses outgoingQueue. Setting pingSent and lastActivity
	// makes the next check wait one more interval.
	private void sendPing() throws UdrXmlException {
		FieldAccessor packet=RemoteMessages.createIdMessage();
		pingSent=true;
		lastActivity=System.currentTimeMillis();
		channel.write(packet, RemoteMessages.messageTypeName(MessageType2.PingRequest), "", timeoutMs);
	}
	
	// Echoes the received Id in a PingResponse written straight to the channel; if reading Id
	// throws a DataException, an empty id is sent.
	void answerPing(FieldAccessor packet) throws UdrXmlException, DataException {
		String id="";
		try {
			id=packet.getString("Id");
		} catch (DataException e) {
		}
		FieldAccessor response= RemoteMessages.createOrgIdMessage(id);
		channel.write(response, RemoteMessages.messageTypeName(MessageType2.PingResponse), "", timeoutMs);
	}
	
	// Any response counts as activity and cancels the pending ping. If the connection had been
	// marked lost, the listener's onIdle is called and the mark is cleared.
	final void onResponseReceived() {
		lastActivity = System.currentTimeMillis();
		pingSent = false;
		if (isConnectionLost()) {
			if (listener != null) {
				listener.onIdle();
			}
			setConnectionLost(false);
		}
	}
	
	// Returns true only when the idle time exceeds pingIntervalMs and no ping is out. If a ping is
	// already out, it marks the connection lost, calls onLost only on that change, and returns
	// false. Example with 60000: after 61 s idle a ping is sent; if still nothing has arrived 60 s
	// after that, the connection is lost.
	private boolean isPingTimedOut() {
		if (System.currentTimeMillis() - lastActivity > pingIntervalMs) {
			if (pingSent) {
				if (listener != null && !isConnectionLost()) {
					listener.onLost();
				}
				setConnectionLost(true);
				return false;
			}
			else {
				return true;
				}
		}
		return false;
	}
	
	// Expires entries older than timeoutMs minus 100 ms; with 60000, an entry sent 59950 ms ago is
	// removed. When several entries expire, only the error of the last one handled stays in
	// lastError.
	private synchronized void checkTimeouts() {
		for (int i = awaitingResponse.size() - 1; i >= 0; i--) {
			PendingPacket wp = (PendingPacket)awaitingResponse.get(i);
			if(System.currentTimeMillis() - wp.sentTime>timeoutMs-100) {
				setError(UdrXmlConverter.newError("Upłynął czas oczekiwania na dane [packetDesc:"+wp.packetDesc+" i packetId: "+wp.packetId+"]: "+timeoutMs+" ms."));
				awaitingResponse.remove(i);
			}
		}
	}
	
	// Packets that need an answer drop their request from awaitingResponse. Other packets refresh
	// the request's sentTime, so the request keeps waiting.
	private void dispatch(Packet3 packet) throws DataException {
		if (RemoteMessages.getNeedAnswer(packet.getPayload())) {
			addResponse(packet, true);
		} else {
			addResponse(packet, false);
			updateAwaitingTime(packet.getComment(), System.currentTimeMillis());
		}
	}
	
	private void handleIteratorPacket(Packet3 packet) throws DataException {
		updateAwaitingTime(packet.getComment(), System.currentTimeMillis()); //To jest po to, żeby nie odpadnął na timeoucie
		// The reply reuses the request's comment as its id, so the peer can match it to the
		// request.
		Long iteratorId = RemoteMessages.getIteratorId(packet.getPayload());
		sendIteratorResponse(RemoteMessages.messageTypeName(MessageType2.IteratorResponse), packet.getComment(), iteratorId);
	}
	
	private synchronized boolean isConnectionLost() {
		return connectionLost;
	}
	
	private synchronized void setConnectionLost(boolean value) {
		this.connectionLost = value;
	}
	
	ResourceFetcher createIterator() {
		// The reader sends and receives through this connection's queues, so run must be active.
		return new RemoteIteratorReader(this);
	}
	
	// rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable is thrown as it is.
		throw (T) thrown;
	}
}

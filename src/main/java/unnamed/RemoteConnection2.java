/*
 * Serves one remote client socket on its own thread. run first sets up the streams: an SSL
 * handshake and certificate-name check when the socket is an SSLSocket, format detection, and a
 * choice of RecordWriter session by key, compression and format. It then loops until finished, and
 * each pass keeps one PacketWaiter thread alive, writes at most one queued message, pings after an
 * idle timeout and sleeps 10 ms. The request handlers in this class never write to the channel
 * themselves; they queue replies through enqueueResponse, and only the loop drains that queue.
 * Most lists and flags shared with other threads are read and changed through synchronized methods
 * on this object.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.SSLSocket;
import javax.security.auth.x500.X500Principal;

class RemoteConnection2 implements ServerWorker {
    /**
     * A true jsonFormat forces compression off whatever compress says, and pageSize replaces the
     * default of 100 only when it is positive. clientAddress ends up as the host address and port
     * joined by a colon, and it prefixes every log line. No streams are opened here; that happens
     * in run.
     */
    RemoteConnection2(Socket socket, Logger2 logger, ResourceManager resourceManager, ValueConverter connectionSettings, VersionInfo2 serverVersion, boolean compress, int pageSize, boolean jsonFormat, String expectedCertificate, boolean detectFormat, String compressionKey) {
        this.resourceManager = resourceManager;
        this.compress = compress;
        this.jsonFormat = jsonFormat;
        if (this.jsonFormat) {
            this.compress = false;
        }
        if (pageSize > 0) {
            this.pageSize = pageSize;
        }
        this.serverVersion = serverVersion;
        this.clientAddress = socket.getInetAddress().getHostAddress();
        this.clientPort = socket.getPort();
        this.clientAddress = this.clientAddress + ":" + this.clientPort.toString();
        this.socket = socket;
        this.connectionSettings = connectionSettings;
        this.logger = logger;
        this.expectedCertificate = expectedCertificate;
        if (this.socket instanceof SSLSocket) {
            this.logger.log(Level.INFO, "[" + this.clientAddress + "][TRunRemoteConnection:<init>] Polaczyl sie klient zdalny SSL");
        } else {
            this.logger.log(Level.INFO, "[" + this.clientAddress + "][TRunRemoteConnection:<init>] Polaczyl sie klient zdalny");
        }
        this.compressionKey = compressionKey;
    }

    /**
     * The handshake runs with a socket read timeout taken from timeoutMs. When the peer's
     * principal is an X500Principal and expectedCertificate is non-empty, the full distinguished
     * name must equal it exactly; an empty expectation accepts any certificate. getPeerPrincipal
     * throws when the peer has no verified identity. That exception, a failed handshake or a name
     * mismatch all close the socket and come back as an IOException.
     */
    private void initSsl() throws IOException {
        SSLSocket ssock = null;

        try {
            ssock = (SSLSocket) this.socket;
            ssock.setSoTimeout((int) this.timeoutMs);
            ssock.startHandshake();
            Principal p = ssock.getSession().getPeerPrincipal();
            if (p instanceof X500Principal) {
                X500Principal name = (X500Principal) p;
                String dn = name.getName();
                String clientAddressPort = ssock.getInetAddress().getHostAddress() + ":" + Integer.toString(ssock.getPort());
                this.logger.log(Level.INFO, "[TRunRemoteConnection.initSsl] Po\u0142\u0105czy\u0142 si\u0119 klient: " + clientAddressPort + ", Certyfikat: " + dn);
                if (this.expectedCertificate.length() > 0 && !dn.equals(this.expectedCertificate)) {
                    this.logger.log(Level.INFO, "[TRunRemoteConnection.initSsl] Klient o certyfikacie: " + dn + " nie zosta\u0142 zaakceptowany");
                    throw new Exception("[TRunRemoteConnection.initSsl] Klient o certyfikacie: " + dn + " nie zosta\u0142 zaakceptowany");
                }
            }
        } catch (Throwable e) {
            this.logger.log(Level.INFO, "[TRunRemoteConnection.initSsl] B\u0142\u0105d podczas oczekiwania na po\u0142\u0105czenie", e);

            if (ssock != null) {
                ssock.close();
            }

            throw new IOException("[TRunRemoteConnection.initSsl] B\u0142\u0105d podczas oczekiwania na po\u0142\u0105czenie", e);
        }
    }

    /**
     * initSsl runs first, so a rejected certificate closes the socket before any stream is taken.
     * Detected JSON turns compression off and JSON on. Detected XML turns JSON off and leaves
     * compression as configured. An unrecognised start keeps the constructor's settings.
     */
    private void setupStreams(boolean autodetect, String compressionKey) throws IOException, UdrXmlException {
        if (this.socket instanceof SSLSocket) {
            this.initSsl();
        }

        this.output = this.socket.getOutputStream();
        if (autodetect) {
            this.input = new FormatDetectingInputStream(this, this.socket.getInputStream());
            DataFormat format = ((FormatDetectingInputStream) this.input).getFormat();
            if (format != null) {
                if (format == DataFormat.Json) {
                    this.compress = false;
                    this.jsonFormat = true;
                    this.logger.log(Level.INFO, "[" + this.clientAddress + "][TRunRemoteConnection:<init>] Wykryty format JSON");
                } else if (format == DataFormat.Xml) {
                    this.jsonFormat = false;
                    this.logger.log(Level.INFO, "[" + this.clientAddress + "][TRunRemoteConnection:<init>] Wykryty format XML");
                }
            }
        } else {
            this.input = this.socket.getInputStream();
        }

        OutputStream deflaterOutput;
        // Eight branches lead to six session methods. For example, an empty key with compression
        // on and XML gives openFlaggedSession over a deflater. A non-empty key with JSON uses
        // openEncodedSession whether or not it is compressed.
        if (this.compressionKey != null && this.compressionKey.length() > 0) {
            if (this.compress) {
                // The sync-flush flag makes flush() on this stream emit all data compressed so far
                // instead of holding it in the deflater.
                deflaterOutput = new DeflaterOutputStream(this.output, true);
                if (this.jsonFormat) {
                    this.dataChannel = UdrXmlConverter.openEncodedSession(this.input, deflaterOutput, this.compressionKey);
                } else {
                    this.dataChannel = UdrXmlConverter.openFlaggedKeyedSession(this.input, deflaterOutput, this.compressionKey);
                }
            } else if (this.jsonFormat) {
                this.dataChannel = UdrXmlConverter.openEncodedSession(this.input, this.output, this.compressionKey);
            } else {
                this.dataChannel = UdrXmlConverter.openKeyedSession(this.input, this.output, this.compressionKey);
            }
        } else if (this.compress) {
            deflaterOutput = new DeflaterOutputStream(this.output, true);
            if (this.jsonFormat) {
                this.dataChannel = UdrXmlConverter.openSession(this.input, deflaterOutput, true);
            } else {
                this.dataChannel = UdrXmlConverter.openFlaggedSession(this.input, deflaterOutput);
            }
        } else if (this.jsonFormat) {
            this.dataChannel = UdrXmlConverter.openSession(this.input, this.output, false);
        } else {
            this.dataChannel = UdrXmlConverter.openPlainSession(this.input, this.output);
        }

        this.dataChannel.setConverter(this.connectionSettings);
        // Both timestamps start here, and describe reports them. initialized is set last, so
        // isInitialized turns true only after the channel and its converter are ready.
        this.lastPacketTime = System.currentTimeMillis();
        this.startTime = this.lastPacketTime;
        this.initialized = true;
    }

    String describe() {
        String res = "";
        res = res + "[" + this.clientAddress + "] ";
        res = res + " Zasob=" + this.resourceName + " ";
        res = res + " Opis=" + this.resourceDescription + " ";
        res = res + " Timeout=" + this.timeoutMs + "ms. ";
        res = res + " StartTime=" + DateFactory.fromMillis(this.startTime).toIsoString() + " ";
        res = res + " FinishThread=" + (this.isFinished() ? "Y" : "N") + " ";
        res = res + " StopServer=" + (this.isStopRequested() ? "Y" : "N") + " ";
        res = res + " LastPacketTime=" + DateFactory.fromMillis(this.lastPacketTime).toIsoString() + " ";
        res = res + " IsWaitingForPacket=" + (this.isWaitingForPacket() ? "Y" : "N") + " ";
        return res;
    }

    /**
     * Returns at once if the connection is already closed. Otherwise finish runs first, so the run
     * loop stops at its next check. A held lock is released before the streams close, and output
     * is flushed before the input and output are closed. The nested finally blocks close the
     * socket and dispose the resource even when unlocking, flushing or closing throws. IO and lock
     * errors are printed, not rethrown, and closed is set only once all steps have run.
     */
    public void closeConnection() {
        if (this.isClosed()) {
            return;
        }

        this.finish();

        try {
            try {
                if (this.lockedResource != null && this.resource != null) {
                    this.resource.unlock(this.lockedResource);
                }

                if (this.output != null) {
                    this.output.flush();
                }

                if (this.input != null) {
                    this.input.close();
                }

                if (this.output != null) {
                    this.output.close();
                }
            } finally {
                try {
                    this.socket.close();
                } finally {
                    if (this.resource != null) {
                        this.resource.dispose();
                        this.resource = null;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResourceLockException e) {
            e.printStackTrace();
        }

        this.markClosed();
        this.logger.log(Level.INFO, "[" + this.clientAddress + "][TRunRemoteConnection:closeConnection] Zamknieto polaczenie z klientem zdalnym");
    }

    public void markLimitReached() {
        this.limitReached = true;
    }

    public void setListener(ConnectionListener2 listener) {
        this.listener = listener;
    }

    private synchronized void markClosed() {
        this.closed = true;
    }

    public synchronized boolean isClosed() {
        return this.closed;
    }

    private synchronized boolean isWaitingForPacket() {
        return this.waitingForPacket;
    }

    synchronized void setWaitingForPacket(boolean val) {
        this.waitingForPacket = val;
    }

    private synchronized boolean isStopRequested() {
        return this.stopRequested;
    }

    synchronized void setStopRequested(boolean val) {
        this.stopRequested = val;
    }

    final void incrementWaitCount() {
        ++this.waitCount;
    }

    private int getWaitCount() {
        return this.waitCount;
    }

    final void resetWaitCount() {
        this.waitCount = 0;
    }

    /**
     * If setup throws, the error is logged and the connection is closed without starting the loop.
     */
    @Override
    public void run() {
        try {
            this.setupStreams(this.detectFormat, this.compressionKey);
        } catch (Throwable e) {
            this.logger.log(Level.INFO, "[TRunRemoteConnection:run] Wystapil blad przy inicjacji kanalu komunikacji ", e);
            this.closeConnection();
            return;
        }

        // Counts setup as activity, so the idle timer that drives pings starts now.
        this.onActivity();

        while (!this.isFinished()) {
            try {
                // Only one PacketWaiter runs at a time: the flag is set here and cleared through
                // setWaitingForPacket. When waitCount exceeds 3 (for example, at 4), the listener
                // hears onLost at most once and the loop ends.
                if (!this.isWaitingForPacket()) {
                    PacketWaiter packetWaiter = new PacketWaiter(this);
                    if (this.getWaitCount() > 3) {
                        if (this.listener != null && !this.timeoutReported) {
                            this.listener.onLost();
                        }

                        this.timeoutReported = true;
                        break;
                    }

                    this.setWaitingForPacket(true);
                    Thread t = new Thread(packetWaiter, "PacketWaiting - RemoteResourcesServer");
                    // A daemon waiter thread does not keep the JVM running at exit.
                    t.setDaemon(true);
                    t.start();
                }

                // At most one message is taken per pass, oldest first.
                ConnectionConfig config = this.pollOutgoing();
                if (config != null) {
                    try {
                        this.dataChannel.write(config.struct, config.name, config.path, this.timeoutMs);
                        // Messages not marked readOnly are kept in sentPackets after the write. A
                        // write error is logged, and the loop carries on.
                        if (!config.readOnly) {
                            System.currentTimeMillis();
                            this.sentPackets.add(config);
                        }
                    } catch (UdrXmlException e) {
                        this.reportError(e);
                    }
                }

                // Exceptions from queuing a ping are dropped so the loop keeps running.
                if (this.isPingTimedOut()) {
                    try {
                        this.sendPing();
                    } catch (Exception ignored) {
                    }
                }

                // A message with hidden set closes the connection right after its write attempt,
                // even one that failed. closing also marks the loop finished.
                if (config != null && config.hidden) {
                    this.closeConnection();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                this.logger.log(Level.INFO, "[TRunRemoteConnection:run] Wystapil blad przy wywolaniu funkcji Thread.sleep ", e);
            }

            // A stop request starts a StopServerTask on its own thread and ends this loop.
            if (this.isStopRequested()) {
                new Thread(new StopServerTask(this), "StopServer").start();
                break;
            }
        }

        this.logger.log(Level.INFO, "[" + this.clientAddress + "][TRunRemoteConnection:run] Koniec dzialania watku polaczeniowego z klientem zdalnym");
    }

    /**
     * Refuses once a resource is registered. It accepts only a client whose address string matches
     * this host's address from InetAddress.getLocalHost, ignoring case, or equals 127.0.0.1. On
     * acceptance it queues a successful StopServer response and returns true.
     */
    boolean stopServer(String messageId) {
        this.logger.log(Level.INFO, "[TRunRemoteConnection:stopServer] Dostalem zadanie zatrzymania serwera od klienta: [" + this.clientAddress + "]");
        if (this.resource != null) {
            this.logger.log(Level.INFO, "[TRunRemoteConnection:stopServer] Zadanie zatrzymania serwera nie zostanie wykonane bo zasob jest juz zainicjowany");
            return false;
        }
        boolean isLocalAddr = false;

        try {
            String localMachineName = InetAddress.getLocalHost().getHostAddress();
            String requestingAddress = this.socket.getInetAddress().getHostAddress();
            if (requestingAddress.compareToIgnoreCase(localMachineName) == 0 || requestingAddress.equalsIgnoreCase("127.0.0.1")) {
                isLocalAddr = true;
            }
        } catch (UnknownHostException e) {
            this.logger.log(Level.INFO, "[TRunRemoteConnection:stopServer] Blad podczas odczytu lokalnego adresu", e);
            return false;
        }
        if (!isLocalAddr) {
            return false;
        }
        try {
            // the call below does not declare this exception; keeps the catch legal
            if (false) {
                throw (UdrXmlException) null;
            }
            this.sendResponse(MessageType2.StopServer, true, "", messageId);
        } catch (UdrXmlException e) {
            this.logger.log(Level.INFO, "[" + this.clientAddress + "][TRunRemoteConnection:stopServer] B\u0142\u0105d podczas wysy\u0142ania odpowiedzi", e);
        }

        return true;
    }

    /**
     * Reads the name, description, type, client version and timeout from the request. If one of
     * these reads throws DataException, the method exits before any reply is queued. The name and
     * description are stored even when registration is refused, and a version mismatch is only
     * logged. Refusal comes from the limit flag, a failed ResourceManager lookup or a failed
     * initialize, and each queues a failed RegisterResource reply.
     */
    void registerResource(FieldAccessor struct, String messageId) throws DataException {
        this.logger.log(Level.INFO, "[" + this.clientAddress + "][TRunRemoteConnection:registerResource] Dostalem zadanie rejestracji zasobu");
        String newResourceName = RemoteMessages.getResourceName(struct);
        this.resourceName = newResourceName;
        this.resourceDescription = RemoteMessages.getResourceDescription(struct);
        String resourceType = RemoteMessages.getResourceType(struct);
        VersionInfo2 cli = RemoteMessages.getAppVersion(struct);
        if (cli != null) {
            this.logger.log(Level.INFO, "[" + this.clientAddress + "][TRunRemoteConnection:registerResource] Wersja klienta: " + cli.toVersionString());
            this.logger.log(Level.INFO, "[" + this.clientAddress + "][TRunRemoteConnection:registerResource] Wersja serwera: " + this.serverVersion.toVersionString());
            if (this.serverVersion.compareVersion(cli) != 0) {
                this.logger.log(Level.INFO, "[" + this.clientAddress + "][TRunRemoteConnection:registerResource] Ostrzezenie: Wersja klienta i serwera sa rozne. Moze wystapic niezgodnosc formatow komunikacji");
            }
        }
        int resourceTimeout = RemoteMessages.getResourceTimeout(struct);
        if (!this.limitReached) {
            try {
                this.resource = this.resourceManager.getResource(newResourceName, resourceType);
            } catch (ResourceException2 e) {
                this.resource = null;
                this.sendRegisterResponse(false, "Nie udalo sie zarejestrowac zasobu. Brak zasobu: " + newResourceName + " / " + resourceType, new String(messageId));
                this.logger.log(Level.INFO, "[" + this.clientAddress + "][TRunRemoteConnection:registerResource] Wyslalem odmowe rejestracji zasobu, brak zasobu: " + newResourceName + " [" + this.clientAddress + "]");
            }
        } else {
            this.resource = null;
            this.sendRegisterResponse(false, "Nie udalo sie zarejestrowac zasobu. Przekroczony limit jednoczesnych polaczen", new String(messageId));
            this.logger.log(Level.INFO, "[" + this.clientAddress + "][TRunRemoteConnection:registerResource] Wyslalem odmowe rejestracji zasobu, Przekroczony limit jednoczesnych polaczen");
        }

        try {
            if (this.resource != null) {
                this.resource.initialize("[" + this.clientAddress + "]");
            }
        } catch (Exception e) {
            this.sendRegisterResponse(false, "Nie udalo sie zarejestrowac zasobu. Blad inicjacji zasobu: " + newResourceName + " / " + resourceType + ", komunikat: " + e.getMessage(), new String(messageId));
            this.resource.dispose();
            this.resource = null;
            this.logger.log(Level.SEVERE, "[" + this.clientAddress + "][TRunRemoteConnection:registerResource] Wyslalem odmowe rejestracji zasobu, blad inicjacji zasobu: " + newResourceName + " [" + this.clientAddress + "]" + ", komunikat: " + e.getMessage());
        }

        if (this.resource != null) {
            // Only success replaces timeoutMs. Example: a requested 30000 means a ping after 30 s
            // without activity, and a loss report 30 s after that if nothing arrives.
            this.timeoutMs = resourceTimeout;
            this.sendRegisterResponse(true, "", new String(messageId));
            String message = String.format("%s Wyslalem potwierdzenie rejestracji zasobu [%s] timeout [%s] ms.", "[TRunRemoteConnection:registerResource]", this.clientAddress, String.valueOf(resourceTimeout));
            this.logger.log(Level.INFO, "[" + this.clientAddress + "] " + message);
        }
    }

    /**
     * Needs a registered resource. When isLocked reports true, the request is refused at once
     * instead of waiting. The handle returned by lock is kept so that releaseResource and
     * closeConnection can unlock it. Every path queues exactly one LockResource reply.
     */
    void lockResource(String messageId) {
        this.logger.log(Level.INFO, "[" + this.clientAddress + "][TRunRemoteConnection:lockResource] Rezerwacja zasobu");
        if (this.resource == null) {
            this.sendResponse(MessageType2.LockResource, false, "Zasob po stronie serwera nie zostal jeszcze zainicjowany", new String(messageId));
            return;
        }
        boolean correct = false;
        String errorMessage = "";

        try {
            if (this.resource.isLocked()) {
                errorMessage = "Zasob jest juz zajety przez innego klienta. Nie mozna go teraz przydzielic biezacemu. Sprobuj pozniej";
                correct = false;
            } else {
                this.lockedResource = this.resource.lock();
                correct = true;
            }
        } catch (ResourceLockException e) {
            errorMessage = e.getMessage();
            correct = false;
        }

        if (correct) {
            this.sendResponse(MessageType2.LockResource, true, "", new String(messageId));
        } else {
            this.sendResponse(MessageType2.LockResource, false, errorMessage, new String(messageId));
        }

    }

    /**
     * Succeeds even when nothing is locked. lockedResource is cleared only after a successful
     * unlock, so a failed unlock keeps the handle for closeConnection to try again.
     */
    final void releaseResource(String messageId) {
        this.logger.log(Level.INFO, "[" + this.clientAddress + "][TRunRemoteConnection:releaseResource] Zwolnienie zasobu");
        if (this.resource == null) {
            this.sendResponse(MessageType2.ReleaseResource, false, "Zasob po stronie serwera nie zostal jeszcze zainicjowany", new String(messageId));
            return;
        }
        boolean correct = false;
        String errorMessage = "";

        try {
            if (this.lockedResource != null) {
                this.resource.unlock(this.lockedResource);
            }

            correct = true;
            this.lockedResource = null;
        } catch (ResourceLockException e) {
            errorMessage = e.getMessage();
            correct = false;
        }

        if (correct) {
            this.sendResponse(MessageType2.ReleaseResource, true, "", new String(messageId));
        } else {
            this.sendResponse(MessageType2.ReleaseResource, false, errorMessage, new String(messageId));
        }

    }

    /**
     * Resource work runs on a new thread per request, so the run loop keeps draining the queue
     * meanwhile. Without a registered resource, a failed Result reply is queued instead.
     */
    final void udrData(FieldAccessor paket, String messageId) {
        if (this.resource == null) {
            this.sendResponse(MessageType2.Result, false, "Zasob po stronie serwera nie zosta\u0142 jeszcze zainicjowany", new String(messageId));
        } else {
            new Thread(new UdrDataTask(this, paket, messageId), "UdrDataForResource").start();
        }
    }

    /**
     * Follows the same pattern as udrData, but first wraps the request in a RefreshableView built
     * with an IteratorCallback bound to this connection.
     */
    final void startIterator(FieldAccessor struct, String messageId) {
        if (this.resource == null) {
            this.sendResponse(MessageType2.Result, false, "Zasob po stronie serwera nie zosta\u0142 jeszcze zainicjowany", new String(messageId));
        } else {
            RefreshableView callback = RemoteMessages.createStructIterator(struct, messageId, new IteratorCallback(this));
            new Thread(new UdrDataTask(this, callback, messageId), "UdrIteratorForResource").start();
        }
    }

    /**
     * Every reply, success or failure, goes through the outgoing queue with the check flag on, so
     * the run loop writes it in order with the other queued messages.
     */
    void sendResponse(MessageType2 msgType, boolean isSuccess, String msg, String messageId) {
        FieldAccessor ret = RemoteMessages.createResult(isSuccess, msg);
        this.enqueueResponse(RemoteMessages.messageTypeName(msgType), ret, true, messageId);
    }

    /**
     * Every register reply carries the server version. A refusal is queued through the flagged
     * variant, and a success through the plain one.
     */
    private void sendRegisterResponse(boolean registerResult, String msg, String messageId) {
        FieldStruct reply = new FieldStruct();
        reply.put("IsSuccess", new Boolean(registerResult));
        reply.put("Message", msg);
        reply.put("ServerAppVersion", this.serverVersion.toConfig());
        if (!registerResult) {
            this.enqueueResponseWithFlag(RemoteMessages.messageTypeName(MessageType2.RegisterResource), reply, true, messageId, true);
        } else {
            this.enqueueResponse(RemoteMessages.messageTypeName(MessageType2.RegisterResource), reply, true, messageId);
        }

    }

    /**
     * Setting pingSent and restarting lastPacketTime opens a second timeout window. If onActivity
     * does not run before that window ends, isPingTimedOut reports a loss instead of pinging
     * again.
     */
    private void sendPing() {
        FieldAccessor data = RemoteMessages.createIdMessage();
        this.pingSent = true;
        this.lastPacketTime = System.currentTimeMillis();
        this.enqueueResponse(RemoteMessages.messageTypeName(MessageType2.PingRequest), data, true, "");
    }

    /**
     * Sends the Id field of the incoming message back in a queued PingResponse. If reading Id
     * fails, the reply carries an empty id.
     */
    void handlePingResponse(FieldAccessor data) {
        String id = "";

        try {
            // the call below does not declare this exception; keeps the catch legal
            if (false) {
                throw (DataException) null;
            }
            id = data.getString("Id");
        } catch (DataException ignored) {
        }

        FieldAccessor reply = RemoteMessages.createOrgIdMessage(id);
        this.enqueueResponse(RemoteMessages.messageTypeName(MessageType2.PingResponse), reply, true, "");
    }

    /**
     * Resets the idle timer and the pending-ping flag. If a loss had been reported, the listener
     * hears onIdle once and the flag clears, so a later loss can be reported again.
     */
    final void onActivity() {
        this.lastPacketTime = System.currentTimeMillis();
        this.pingSent = false;
        if (this.timeoutReported) {
            if (this.listener != null) {
                this.listener.onIdle();
            }

            this.timeoutReported = false;
        }

    }

    /**
     * Returns true only when the idle time exceeds timeoutMs and no ping is pending. With a ping
     * already pending, it reports onLost at most once and returns false, so no second ping goes
     * out. Example: with timeoutMs 60000 and 60001 ms idle, pingSent false gives true, while
     * pingSent true gives false plus a loss report.
     */
    private boolean isPingTimedOut() {
        if (System.currentTimeMillis() - this.lastPacketTime > this.timeoutMs) {
            if (this.pingSent) {
                if (this.listener != null && !this.timeoutReported) {
                    this.listener.onLost();
                }

                this.timeoutReported = true;
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets the flag that the run loop checks on each pass; nothing here clears it again.
     */
    private synchronized void finish() {
        this.finished = true;
    }

    private synchronized boolean isFinished() {
        return this.finished;
    }

    synchronized void addFeedback(Packet3 paket) {
        this.feedbackList.add(paket);
        System.out.println("Dostalem jakas informacje zwrotn\u0105");
    }

    /**
     * Scans from newest to oldest, matching the packet comment while ignoring case. It removes and
     * returns the payload of the newest match only, and throws when nothing matches, including on
     * an empty list.
     */
    final synchronized FieldAccessor takeReply(String messageType) throws ResourceException {
        int i = this.replyList.size() - 1;

        while (i >= 0) {
            if (((Packet3) this.replyList.get(i)).getComment().compareToIgnoreCase(messageType) == 0) {
                FieldAccessor p1 = ((Packet3) this.replyList.get(i)).getPayload();
                this.replyList.remove(i);
                return p1;
            }

            --i;
        }

        throw new ResourceException("Nie mozna bylo odczytac odpowiedzi otrzymanej od klienta");
    }

    synchronized void addReply(Packet3 elem) {
        this.replyList.add(elem);
    }

    boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Reads the iterator id carried by the request and queues the next page for it.
     */
    final void sendIteratorNext(FieldAccessor struct, String messageId) throws DataException {
        Long key = RemoteMessages.getIteratorId(struct);
        this.sendIteratorPageById(messageId, key.longValue());
    }

    private void sendIteratorPage(RefreshableView iterator, String messageId) {
        Long key = this.iteratorKey(iterator);
        this.sendIteratorPageById(messageId, key.longValue());
    }

    /**
     * Asks for pageSize items under the connection lock and queues an IteratorResponse. A
     * DataException is sent back as an exception response for the same key instead.
     */
    private void sendIteratorPageById(String messageId, long key) {
        ValueList3 ret;
        try {
            ret = this.fetchPage(Long.valueOf(key), this.pageSize);
        } catch (DataException e) {
            this.enqueueResponse(RemoteMessages.messageTypeName(MessageType2.IteratorResponse), RemoteMessages.createExceptionResponse(Long.valueOf(key), e), true, new String(messageId));
            return;
        }

        this.enqueueResponse(RemoteMessages.messageTypeName(MessageType2.IteratorResponse), RemoteMessages.createIteratorResponse(Long.valueOf(key), Integer.valueOf(this.pageSize), ret), true, new String(messageId));
    }

    /**
     * Synchronized, as is iteratorKey, so the shared iterators list is touched only under this
     * object's lock.
     */
    private synchronized ValueList3 fetchPage(Long key, int pageSize) throws DataException {
        return RemoteMessages.fetchStructs(this.iterators, key, pageSize, this.logger);
    }

    private synchronized Long iteratorKey(RefreshableView iterator) {
        return RemoteMessages.registerIterator(this.iterators, iterator);
    }

    /**
     * Uses the same newest-first scan as takeReply, ignoring case, but removes nothing.
     */
    final synchronized boolean hasFeedback(String messageType) {
        int i = this.feedbackList.size() - 1;

        while (i >= 0) {
            if (((Packet3) this.feedbackList.get(i)).getComment().compareToIgnoreCase(messageType) == 0) {
                return true;
            }

            --i;
        }

        return false;
    }

    final synchronized boolean hasReply(String messageType) {
        int i = this.replyList.size() - 1;

        while (i >= 0) {
            if (((Packet3) this.replyList.get(i)).getComment().compareToIgnoreCase(messageType) == 0) {
                return true;
            }

            --i;
        }

        return false;
    }

    /**
     * Removes every match, not just the newest. Scanning from the end keeps the indices still to
     * visit valid after each removal.
     */
    final synchronized void removeFeedback(String messageType) {
        int i = this.feedbackList.size() - 1;

        while (i >= 0) {
            if (((Packet3) this.feedbackList.get(i)).getComment().compareToIgnoreCase(messageType) == 0) {
                this.feedbackList.remove(i);
            }

            --i;
        }

    }

    private synchronized void reportError(UdrXmlException error) {
        this.logger.log(Level.SEVERE, "[" + this.clientAddress + "] " + error.getMessage(), error);
    }

    /**
     * Synchronized together with pollOutgoing, so handler threads and the run loop can share the
     * ArrayList queue.
     */
    synchronized void enqueueResponse(String messageType, FieldAccessor data, boolean pageStructCheckEnabled, String messageId) {
        this.outgoingQueue.add(new ConnectionConfig(this, messageType, data, pageStructCheckEnabled, messageId));
    }

    private synchronized void enqueueResponseWithFlag(String messageType, FieldAccessor data, boolean pageStructCheckEnabled, String messageId, boolean flag) {
        this.outgoingQueue.add(new ConnectionConfig(this, messageType, data, pageStructCheckEnabled, messageId, flag));
    }

    /**
     * Removing index 0 gives first-in, first-out order; an empty queue yields null.
     */
    private synchronized ConnectionConfig pollOutgoing() {
        if (this.outgoingQueue.size() == 0) {
            return null;
        } else {
            return (ConnectionConfig) this.outgoingQueue.remove(0);
        }
    }

    private boolean limitReached = false;
    private boolean waitingForPacket = false;
    private boolean stopRequested = false;
    /**
     * Counts PacketWaiter waits; run ends its loop once the count exceeds 3.
     */
    private volatile int waitCount = 0;
    private volatile boolean initialized = false;
    private ValueConverter connectionSettings = null;
    private int pageSize = 100;
    Logger2 logger;
    String clientAddress = "";
    private Integer clientPort;
    private InputStream input = null;
    private OutputStream output = null;
    private Socket socket = null;
    private boolean compress = false;
    private boolean jsonFormat = false;
    LockableResource resource = null;
    ResourceManager resourceManager = null;
    private ConnectionListener2 listener = null;
    LockedResource lockedResource = null;
    RecordWriter dataChannel = null;
    /**
     * Used for the SSL read timeout, write timeouts and ping timing. It stays 60000 ms until a
     * successful registerResource replaces it.
     */
    long timeoutMs = 60000L;
    private String expectedCertificate = "";
    private boolean detectFormat = true;
    private String compressionKey = "";
    private boolean finished = false;
    /**
     * The three lists here hold Packet3 entries that are matched by their comment. They are raw
     * lists, so entries are cast when read.
     */
    private ArrayList feedbackList = new ArrayList();
    private ArrayList iterators = new ArrayList();
    private ArrayList replyList = new ArrayList();
    boolean unusedFlag = false;
    private VersionInfo2 serverVersion = null;
    /**
     * ConnectionConfig entries waiting for the run loop to write them.
     */
    private ArrayList outgoingQueue = new ArrayList();
    private ArrayList sentPackets = new ArrayList();
    /**
     * Epoch milliseconds of the last activity or last ping; isPingTimedOut measures idle time from
     * it.
     */
    private long lastPacketTime = 0L;
    private long startTime = 0L;
    private String resourceName = "";
    private String resourceDescription = "";
    private boolean pingSent = false;
    /**
     * Keeps onLost from firing more than once until onActivity clears the flag.
     */
    private boolean timeoutReported = false;
    private boolean closed = false;
}

/*
 * Runs the serial link to a payment terminal. Outgoing messages are queued in outbox by send, and
 * incoming ones are taken from inbox by nextEvent. Those queues, paused, waitForAck, lastActivity
 * and receiver are shared with the TerminalConnector worker thread and the TerminalReader.
 * sendPacket writes one encoded Packet4 and waits for the reply byte. It retries up to three
 * times, and if the terminal sends a packet of its own instead, it acknowledges that packet and
 * hands it on. readPacket polls for one packet and answers with byte 6 or 21. In CONTINOUS mode
 * the constructor starts the worker at once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;

public class TerminalConnection4 {

    public final String VENDOR = "Example Vendor";
    public final String MODEL = "PC-POS7/mPos";
    public final String VERSION = "160";
    public final String terminalId;

    private final int readTimeout = 10000;

    // in millis
    private final int sessionTimeout = 30000;

    /**
     * Read timeout applied to the port for the whole of sendPacket, including the wait for the
     * reply byte.
     */
    private final int writeTimeout = 3000;

    /**
     * Short timeout used by readPacket so that a poll with no incoming data returns quickly.
     */
    private final int pollDelay = 100;

    final Logger2 log;
    private final String portName;
    private ISerialPort serialPort;
    /**
     * Set only by setPayload with a non-empty array and never reset; passed to
     * ProtocolUtils.shouldSendAck when a packet is built.
     */
    private boolean hasPayload = false;
    volatile boolean paused = false;
    /**
     * Starts as true; stop(true) in CONTINOUS mode returns without closing anything.
     */
    volatile boolean waitForAck = true;
    ConnectionMode2 mode;
    private Encoding encoding;

    private volatile TerminalConnector worker = null;
    /**
     * isRunning depends only on this reference, not on worker; stop clears it.
     */
    volatile TerminalReader receiver = null;
    /**
     * Updated only when the terminal answers a sent packet with byte 6.
     */
    volatile long lastActivity = 0;
    /**
     * Plain LinkedLists shared between threads; volatile covers only the references, not the list
     * contents.
     */
    volatile LinkedList inbox = new LinkedList();
    volatile LinkedList outbox = new LinkedList();

    private byte[] payload;

    public boolean isRunning() {
        return receiver != null;
    }

    public TerminalConnection4(String terminalId, Logger2 log,
            ISerialPort serialPort,
            String portName, ConnectionMode2 mode,
            Encoding encoding) {
        this.terminalId = terminalId;
        this.log = log;
        this.serialPort = serialPort;
        this.portName = portName;
        this.mode = mode;
        this.encoding = encoding;

        if (this.mode == ConnectionMode2.CONTINOUS) {
            start7();
        }
    }

    /**
     * Does nothing while a receiver exists; otherwise it starts a new worker thread, unpauses, and
     * blocks the caller for 200 ms.
     */
    public void start7() {
        if (isRunning()) {
            return;
        }
        this.worker = new TerminalConnector(this);
        new Thread(worker).start();
        paused = false;
        StringUtils.sleep(200);
    }

    /**
     * Same as start7, except that waitForAck is stored before the worker is created, so the new
     * thread sees the value passed in.
     */
    public void startWithMode(boolean waitForAck) {
        if (isRunning()) {
            return;
        }
        this.waitForAck = waitForAck;
        this.worker = new TerminalConnector(this);
        new Thread(worker).start();
        paused = false;
        StringUtils.sleep(200);
    }

    /**
     * With waitForAck true in CONTINOUS mode the connection is left running. Otherwise the port is
     * closed first, then the receiver and the worker are stopped. Both references are nulled, so
     * isRunning turns false and a later start builds new ones.
     */
    public void stop(boolean waitForAck) {
        if (waitForAck && mode == ConnectionMode2.CONTINOUS) {
            return;
        }
        this.closePort();
        if (receiver != null) {
            receiver.stop();
            receiver = null;
        }

        if (worker != null) {
            worker.requestStop();
            worker = null;
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void clearQueues() {
        outbox.clear();
        inbox.clear();
    }

    /**
     * A null or empty array is ignored and the previous payload stays.
     */
    public void setPayload(byte[] payload) {
        if (payload != null && payload.length > 0) {
            this.payload = payload;
            hasPayload = true;
        }
    }

    PendingRecordQueue recordStore;

    public void setRecordStore(PendingRecordQueue newStore) {
        this.recordStore = newStore;
    }

    /**
     * Only logs the message and queues it in outbox; nothing is written to the port here.
     */
    public void send(ProtocolMessage2 pm) {
        logEvent(false, pm);
        outbox.add(pm);
    }

    /**
     * Never returns null: an empty inbox yields an EMPTY BareMessage, so callers can poll in a
     * loop.
     */
    public ProtocolMessage2 nextEvent() {
        ProtocolMessage2 pm;
        if (!inbox.isEmpty()) {
            pm = (ProtocolMessage2)inbox.removeFirst();
            logEvent(true, pm);
        } else
        {
            pm = new BareMessage(TerminalCode.EMPTY);
        }
        return pm;
    }

    // --- FUNKCJE OBSŁUGUJĄCE PRZEKAZYWANIE WIADOMOŚCI --- //
    final void openPort() throws PacketException {
        // After opening, a 100 ms timeout is set; any failure is wrapped in a PacketException.
        try {
            serialPort.openFromConfig(portName);
            serialPort.setTimeout(100);
        } catch (Exception ex) {
            throw new PacketException("Błąd otwarcia połączenia z terminalem", ex);
        }
    }

    private void closePort() 
    {
        serialPort.close();
    }

    void sendPacket(ProtocolMessage2 pm) throws PacketException {
        serialPort.setTimeout(this.writeTimeout);

        Packet4 sendPacket = new Packet4(pm, encoding);
        boolean inTransit = ProtocolUtils.shouldSendAck(pm, hasPayload);
        int tokenCount = 0;

        // Each attempt re-encodes and resends the same packet. Byte 6 ends the method. Byte 21, or
        // any byte other than 2, raises a PacketException, which is logged and retried. For
        // example, 21, 21 and then 6 succeeds on the third attempt. Any other exception, such as
        // readByte's no-response error or a failed writeByte, breaks out at once.
        for (int attempt = 0; attempt < 3; attempt++) {
            try 
            {
                this.log.log(Level.FINE, ProtocolUtils.describeBytes(sendPacket.encode(inTransit, payload), false));
                this.writeBytes(sendPacket.encode(inTransit, payload));
                //odbiera bajt odpowiedzi
                byte inByte = this.readByte();
                if (inByte == 6) {
                    this.log.log(Level.FINE, ProtocolUtils.describeByte(inByte, true));
                    this.lastActivity = System.currentTimeMillis();
                    return;
                }
                if (inByte == 21) {
                    this.log.log(Level.FINE, ProtocolUtils.describeByte(inByte, true));
                    throw new PacketException("Terminal nie potwiedza otrzymanego pakietu (NAK)");
                }
                if (inByte != 2) {
                    this.log.log(Level.FINE, ProtocolUtils.describeByte(inByte, true));
                    throw new PacketException("Terminal nie potwierdza otrzymanego pakietu.");
                }
                this.log.log(Level.FINE, "    Terminal przesyła pakiet");
                // Byte 2 means the terminal is sending its own packet. Bytes are collected up to
                // byte 3, plus one byte after it, with a cap of 3000. The packet is acknowledged
                // with byte 6 and its body is passed to the receiver. The loop then goes on to the
                // next attempt, so our packet is sent again.
                List msgBytes = new ArrayList();
                msgBytes.add(inByte);

                do {
                    inByte = this.readByte();
                    msgBytes.add(inByte);
                    if (msgBytes.size() >= 3000) {
                        throw new PacketException("Nieprawidłowe dane. Przekroczono długość wiadomości");
                    }
                } while (inByte != 3);

                inByte = this.readByte();
                msgBytes.add(inByte);
                Packet4 responsePacket = new Packet4(msgBytes, encoding, payload);
                this.log.log(Level.FINE, ProtocolUtils.describeList(msgBytes, true));
                this.log.log(Level.FINE, ProtocolUtils.describeByte((byte)6, false));
                // potwierdzenie odbioru (ACK)
                this.writeByte((byte)6);
                // przekazanie odebranej wiadomości
                this.receiver.handle(responsePacket.getPacketBody());
            } catch (PacketException ex) {
                this.log.log(Level.WARNING, "    Błąd wysyłania danych do terminala: " + ex.getMessage());
            } catch (Exception ex) {
                this.log.log(Level.WARNING, "    Błąd wysyłania danych do terminala: " + ex.getMessage());
                break;
            }
        }

        // Reached after three failed attempts or an early break.
        throw new PacketException("Terminal nie potwierdził wysyłanego pakietu.");
    }

    /**
     * Collects one packet under the short poll timeout. A byte 2 anywhere but first, or 3000 bytes
     * without a byte 3, rejects the packet. After byte 3 one more byte is read. A good packet is
     * acknowledged with byte 6 and its body returned.
     */
    final ProtocolMessage2 readPacket() {
        List msgBytes = new ArrayList();

        try {
            serialPort.setTimeout(pollDelay);
            byte inByte;
            do {
                inByte = readByte();
                msgBytes.add(inByte);
                if (inByte == 2 && msgBytes.size() != 1) {

                    throw new PacketException("Nieprawidłowe dane. Pakiet poprzedzony danymi");
                }
                if (msgBytes.size() >= 3000) {
                    throw new PacketException("Nieprawidłowe dane. Przekroczono długość wiadomości");
                }
            } while (inByte != 3);

            inByte = readByte();
            msgBytes.add(inByte);

            Packet4 readPacket = new Packet4(msgBytes, this.encoding, payload);

            log.log(Level.FINE, ProtocolUtils.describeList(msgBytes, true));
            log.log(Level.FINE, ProtocolUtils.describeByte((byte) 6, false));

            writeByte((byte) 6);

            return readPacket.getPacketBody();
        } catch (PacketException ex) {
            if (msgBytes.size() > 0) {
                log.log(Level.WARNING, "    Błąd odczytu danych z terminala: " + ex.getMessage());
                log.log(Level.WARNING, ProtocolUtils.describeList(msgBytes, true));
            }
            log.log(Level.FINE, ProtocolUtils.describeByte((byte) 21, false));
            try {
                writeByte((byte) 21);
            } catch (Exception ex2) {
                log.log(Level.WARNING, "    Błąd wysyłania danych do terminala: " + ex2.getMessage());
            }
        } catch (Exception ex) {
            if (msgBytes.size() > 0) {
                log.log(Level.WARNING, "    Błąd odczytu danych z terminala: " + ex.getMessage());
                log.log(Level.WARNING, ProtocolUtils.describeList(msgBytes, true));
            }
        }
        return new BareMessage(TerminalCode.EMPTY);
    }

    /**
     * A read that reports zero bytes received is treated as no response and thrown as a plain
     * Exception. In sendPacket this ends the retries instead of retrying.
     */
    private byte readByte() throws Exception {
        checkPortActive();
        try {
            byte readByte = serialPort.readByte();
            if (serialPort.getBytesReceived() == 0) {
                throw new Exception("Terminal nie odpowiada.");
            }

            return readByte;
        } catch (ESerialPortException ex) {
            throw new Exception("Błąd podczas odczytu danych", ex);
        }
    }

    /**
     * Failures surface as a plain Exception, while writeBytes uses PacketException. A failed
     * packet write in sendPacket is therefore retried, but a failed single-byte write ends the
     * loop.
     */
    private void writeByte(byte x) throws Exception {
        checkPortActive();
        try {
            serialPort.writeByte(x, true);
        } catch (ESerialPortException ex) {
            throw new Exception("Błąd podczas wysyłania danych", ex);
        }
    }

    private void writeBytes(byte[] xs) throws PacketException {
        checkPortActive();
        try {
            serialPort.writeBytes(xs, true);
        } catch (ESerialPortException ex) {
            throw new PacketException("Błąd podczas wysyłania danych", ex);
        }
    }

    private void checkPortActive() throws PacketException
    {
        // A null or closed port is rejected before any read or write.
        if (serialPort == null || !serialPort.isOpen()) 
        {
            throw new PacketException("Próba komunikacji na nieaktywnym porcie.");
        }
    }

    // --- FUNKCJE POMOCNICZE: ---
    /**
     * Informuje o przesłaniu/otrzymaniu wiadomości.
     */
    final void logEvent(boolean inbound, ProtocolMessage2 pm) 
    {
        if (inbound) {
            log.log(Level.FINE, " <- " + pm.getType() + " [" + pm.getToken() + "]");
        } else {
            log.log(Level.FINE, " -> " + pm.getType() + " [" + pm.getToken() + "]");
        }
    }

    /**
     * Informuje o odebraniu komunikatu od terminala.
     */
    void logReceived(ProtocolMessage2 pm) {
        // The wider gap after the arrow sets this apart from inbound messages logged by nextEvent.
        log.log(Level.FINE, " <-    " + pm.getType() + " [" + pm.getToken() + "]");
    }
}

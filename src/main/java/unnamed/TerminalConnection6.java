/*
 * Carries byte frames between the PC and a payment terminal over a serial port (connectionType 0)
 * or UDP (connectionType 1), with open, close, send, receive and write branching on that type.
 * open() must come first: for serial it opens the configured port, for UDP it broadcasts a 16-byte
 * registration message, takes the terminal's address from the reply and binds the socket that
 * write() and the frame readers use afterwards. send() writes a frame and waits for a one-byte
 * acknowledgement, resending on a negative one. receive() and receiveFrame() read a frame, check
 * its XOR checksum and answer with an acknowledgement or a retry request. buildPacket() builds
 * outgoing frames ending in the same XOR checksum.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;

/* połączenie z terminalem przez port szeregowy lub UDP
 */
class TerminalConnection6 {

    /**
     * 0 selects the serial port and 1 selects UDP; any other value makes open, send and write
     * throw, receive and receiveFrame return null, and close only log.
     */
    private final int connectionType;
    private final Logger2 log;
    private final ISerialPort serialPort;
    private final String portName;
    /**
     * Read timeout applied to the UDP socket at open and restored after every send, which raises
     * it to 3000 ms while waiting for the acknowledgement.
     */
    private final int timeoutMs;
    /**
     * Only its first eight characters are used, as bytes 8 to 15 of the registration and
     * deregistration messages; an id shorter than eight characters makes building those messages
     * throw.
     */
    private final String terminalId;
    /**
     * When its length is zero, StringUtils.getLocalIp supplies the PC address instead.
     */
    private final String ipAddress;
    /**
     * When its length is zero, the broadcast address is built from the first three octets of the
     * PC address plus .255.
     */
    private final String broadcastAddress;

    /**
     * Bound to receivePort once registration succeeds; every frame after that is sent and received
     * on it.
     */
    private DatagramSocket socket;
    /**
     * Used only for the registration and deregistration exchange, with broadcast enabled and a
     * 5000 ms reply timeout.
     */
    private DatagramSocket broadcastSocket;

    /**
     * Terminal-side UDP port that write() sends frames to.
     */
    private int commPort = 5010;
    /**
     * Port the registration and deregistration messages are broadcast to.
     */
    private int broadcastPort = 5000;
    /**
     * Local port the terminal is told to reply to, sent in bytes 5-6 of the registration message
     * and bound by socket.
     */
    private int receivePort = 5020;

    /**
     * Broadcast address of the most recent registration or deregistration message.
     */
    InetAddress targetAddress;
    /**
     * Sender address of the registration reply; write() sends every UDP frame here.
     */
    InetAddress terminalAddress;

    
    TerminalConnection6(ISerialPort serialPort, Logger2 log, int connectionType, String terminalId, String portName, int timeoutMs, String ipAddress, String broadcastAddress) {
        this.serialPort = serialPort;
        this.log = log;
        this.connectionType = connectionType;
        this.terminalId = terminalId;
        this.portName = portName;
        this.timeoutMs = timeoutMs;
        this.ipAddress = ipAddress;
        this.broadcastAddress = broadcastAddress;
    }

    /**
     * Must run before send and receive, because write() needs the serial port open or, for UDP,
     * socket and terminalAddress set here.
     */
    void open() throws ServiceException7 {
    	switch (connectionType) {
    		case 0: openSerial(); break;
    		case 1: openEthernet(); break;
    		default: throw new ServiceException7("");
    	}
    }

    /**
     * An unknown connection type is only logged here rather than thrown.
     */
    void close() {
        switch (connectionType) {
    		case 0: closeSerial(); break;
    		case 1: closeEthernet(); break;
    		default: log.log(Level.WARNING, ""); break;
    	}
    }
    
    void send(byte[] data) throws ServiceException7 {
    	switch (connectionType) {
    		case 0: sendSerial(data); break;
    		case 1: sendEthernet(data); break;
    		default: throw new ServiceException7("");
    	}
    }
    
    /**
     * Writes the frame up to three times, each time waiting 3000 ms for one reply byte: 0x06 (ACK)
     * returns, 0x15 (NAK) triggers a resend, and any other byte or a timeout throws at once with
     * no resend. After three NAKs it writes 0x04 (EOT) and throws; the finally block restores
     * timeoutMs in every case.
     */
    private void sendSerial(byte[] data) throws ServiceException7 {
        try {
            setTimeout(3000); // 3 sekundy na potwierdzenie
            for (int tries = 0; tries < 3; tries++)
            {
                write(data);
                try {
                    byte response = readSerialByte();
                    log.log(Level.INFO, "<- " + DataUtils.toHexString(new byte[] { response }));
                    if (response == 0x06) return;
                    if (response != 0x15)
                        throw new ServiceException7("B\u0142\u0105d danych otrzymanych z terminala. Sprawd\u017a transakcje na terminalu przed ponown\u0105 pr\u00f3b\u0105.");
                } catch (java.util.concurrent.TimeoutException e) {
                    log.log(Level.INFO, "<- (timeout)");
                    throw new ServiceException7("Brak potwiedzenia z terminala. Sprawd\u017a transakcje na terminalu przed ponown\u0105 pr\u00f3b\u0105.");
                }
            }
            write(new byte[] { 0x04 });
            throw new ServiceException7("");
        } finally { setTimeout(timeoutMs); }
    }
    
    /**
     * Same three-try handshake over UDP, taking the first byte of the received frame as the reply.
     * readEthernetFrame reports socket timeouts as ServiceException7, so that catch gives the
     * no-confirmation message, while the plain Exception raised for an unexpected byte is
     * rewrapped with its own message.
     */
    private void sendEthernet(byte[] data) throws ServiceException7 {
        try {
            setTimeout(3000); // 3 sekundy na potwierdzenie
            for (int tries = 0; tries < 3; tries++)
            {
                write(data);
                try {
                    byte response = readEthernetFrame()[0];
                    log.log(Level.INFO, "<- " + DataUtils.toHexString(new byte[] { response }));
                    if (response == 0x06) return;
                    if (response != 0x15)
                        throw new Exception("B\u0142\u0105d danych otrzymanych z terminala. Sprawd\u017a transakcje na terminalu przed ponown\u0105 pr\u00f3b\u0105.");
                } catch (ServiceException7 e) {
                    log.log(Level.INFO, "<- (timeout)");
                    throw new ServiceException7("Brak potwiedzenia z terminala. Sprawd\u017a transakcje na terminalu przed ponown\u0105 pr\u00f3b\u0105.");
                } catch (Exception e) {
                    log.log(Level.INFO, "<- (error)");
                    throw new ServiceException7(e.getLocalizedMessage());
                }
            }
            write(new byte[] { 0x04 });
            throw new ServiceException7("");
        } finally { setTimeout(timeoutMs); }
    }
    
    /**
     * Frames read here carry their checksum inside the frame, as the byte after 0x03.
     */
    byte[] receive() throws ServiceException7 {
    	switch (connectionType) {
    		case 0: return receiveSerialChecked();
    		case 1: return receiveEthernetChecked();
    		default: return null;
    	}
    }

    /**
     * Serial frames are read with a separate trailing checksum byte; UDP frames are checked
     * in-frame and the first failed read throws.
     */
    byte[] receiveFrame() throws ServiceException7 {
    	switch (connectionType) {
    		case 0: return receiveSerialPolled();
    		case 1: return receiveEthernet();
    		default: return null;
    	}
    }

    /**
     * Loops until a frame passes its checksum. A failed read sends 0x15 and retries, and the third
     * failed read throws. A checksum mismatch also sends 0x15 but does not count toward that
     * limit. A frame whose first byte is 0x04 throws at once.
     */
    private byte[] receiveSerialChecked() throws ServiceException7 {
        for (int i = 0; ; )
        {
            byte[] data = new byte[0];
            try { data = readSerialFrame(); }
            catch (Exception e)
            {
                write(new byte[] { 0x15 });
                if (++i < 3) continue;
                throw new ServiceException7(e.getMessage(), e);
            }
            if (data.length >= 1 && data[0] == 0x04)
            throw new ServiceException7("");
            // Example: frame 02 41 42 03 00 — the XOR of the bytes between the first and the last,
            // 41^42^03, is 00, which equals the last byte, so 0x06 is written back.
            byte x1 = xorChecksum(DataUtils.subArray(data, 1, data.length - 2));
            byte x2 = data[data.length - 1];
            if (x1 != x2)
            { write(new byte[] { 0x15 }); continue; }
            write(new byte[] { 0x06 });
            return data;
        }
    }
    
    /**
     * For frames followed by a separate checksum byte. A timeout while reading the frame throws at
     * once, while other read errors send 0x15 and retry up to three times. A timeout on the
     * checksum byte sends 0x15 and retries without counting.
     */
    byte[] receiveSerialPolled() throws ServiceException7 {
        for (int i = 0; ; )
        {
            byte[] data = new byte[0];
            try { data = readSerialFrame(); }
            catch (ServiceException7 e)
            {
                write(new byte[] { 0x15 });
                if (++i < 3) continue;
                throw new ServiceException7(e.getMessage(), e);
            }
            catch (java.util.concurrent.TimeoutException e) { throw new ServiceException7(e.getMessage(), e); }
            if (data.length >= 1 && data[0] == 0x04)
            throw new ServiceException7("");
            
            byte x2;
            try {
                x2 = readSerialByte();
                log.log(Level.INFO, "<- " + DataUtils.toHexString(new byte[] { x2 }));
            }
            catch (java.util.concurrent.TimeoutException e) { write(new byte[] { 0x15 }); continue; }
            
            // Covers every byte after the first, including the byte that readSerialFrame kept
            // after 0x03.
            byte x1 = xorChecksum(DataUtils.subArray(data, 1, data.length - 1));
            if (x1 != x2)
            { write(new byte[] { 0x15 }); continue; }
            write(new byte[] { 0x06 });
            return data;
        }
    }

    /**
     * UDP counterpart of receiveSerialChecked: three failed reads throw, and checksum mismatches
     * are answered with 0x15 and retried without counting toward that limit.
     */
    private byte[] receiveEthernetChecked() throws ServiceException7 {
    	for (int i = 0; ; ) {
    		byte[] data = new byte[0];
    		try { data = readEthernetFrame(); }
    		catch (Exception e) {
    			write(new byte[] { 0x15 });
    			if (++i < 3) continue;
    			throw new ServiceException7(e.getMessage(), e);
    		}
    		if (data.length >= 1 && data[0] == 0x04)
    			throw new ServiceException7("");
    			// The last byte of the frame is the checksum the terminal sent.
    			byte lrc1 = DataUtils.subArray(data, data.length - 1, 1)[0];
    			byte lrc2 = xorChecksum(DataUtils.subArray(data, 1, data.length - 2));
    			if (lrc2 != lrc1) {
    				write(new byte[] { 0x15 });
    				continue;
    			}

    			write(new byte[] { 0x06 });
    			return data;
    	}
    }
    
    /**
     * No read retries here; one failure, including a socket timeout, throws at once.
     */
    private byte[] receiveEthernet() throws ServiceException7 {
        for (;;) {
            byte[] data = new byte[0];
            try { data = readEthernetFrame(); }
            catch (Exception e) { throw new ServiceException7(e.getMessage(), e); }
            if (data.length >= 1 && data[0] == 0x04)
            throw new ServiceException7("");
            byte lrc1 = DataUtils.subArray(data, data.length - 1, 1)[0];
            byte lrc2 = xorChecksum(DataUtils.subArray(data, 1, data.length - 2));
            if (lrc2 != lrc1)
            { write(new byte[] { 0x15 }); continue; }
            write(new byte[] { 0x06 });
            return data;
        }
    }
    
    /**
     * XOR of all bytes; an empty array yields 0x00.
     */
    private byte xorChecksum(byte[] data) {
    	byte checksum = 0x00;
        for (int i = 0; i < data.length; i++) checksum ^= data[i];
        return checksum;
    }

    /**
     * Reads byte by byte. Each 0x02 discards what has been collected and starts the frame afresh,
     * 0x04 ends the frame including itself, and 0x03 ends it after one more byte is read and kept.
     * Each wait is bounded by the port timeout, so a silent terminal surfaces as TimeoutException.
     */
    private byte[] readSerialFrame() throws java.util.concurrent.TimeoutException, ServiceException7 {
        ArrayList<Byte> frame = new ArrayList<Byte>();
        byte[] value;
        for (;;)
        {
            byte x = readSerialByte();
            if (x == 0x02)
            frame.clear();
            frame.add(Byte.valueOf(x));
            if (x == 0x04) break;
            if (x == 0x03)
            { frame.add(Byte.valueOf(readSerialByte())); break; }
        }

        value = new byte[frame.size()];
        for (int i = 0; i < value.length; i++)
        value[i] = frame.get(i).byteValue();
        log.log(Level.INFO, "<- " + DataUtils.toHexString(value));
        return value;
    }
    
    /**
     * Takes one datagram of up to 1024 bytes. It keeps bytes up to the first 0x03 plus the byte
     * after it, or up to and including the first 0x06, 0x15 or 0x04, so a one-byte ACK datagram
     * yields {0x06}. Timeouts and other IOExceptions become ServiceException7.
     */
    private byte[] readEthernetFrame() throws ServiceException7 {
    	ArrayList<Byte> frame = new ArrayList<Byte>();
    	try {
    		byte[] buff = new byte[1024];
    		DatagramPacket packet = new DatagramPacket(buff,buff.length);
    		socket.receive(packet);

    		byte[] data = packet.getData();
    		int start = packet.getOffset();
    		int end = start + packet.getLength();
    		for (int i = start; i < end; i++) {
    			frame.add(Byte.valueOf(data[i]));
    			if (data[i] == 0x03)
    			{ if (i + 1 < end) frame.add(Byte.valueOf(data[i+1])); break; }
    			if (data[i] == 0x06 || data[i] == 0x15 || data[i] == 0x04) break;
    		}
    		// An empty datagram is rejected here, so callers can safely read element 0.
    		if (frame.isEmpty())
    			throw new ServiceException7("Nieprawid\u0142owa d\u0142ugo\u015b\u0107 odebranego pakietu");

    		byte[] value = new byte[frame.size()];
    		for (int i = 0; i < value.length; i++)
    			value[i] = frame.get(i).byteValue();
    		log.log(Level.INFO, "<- " + DataUtils.toHexString(value));
    		return value;
    	} catch (IOException e) {
    		throw new ServiceException7("Terminal nie odpowiada.", e);
    	}
    }
    
    /**
     * Opens the port only if it is not already open, then sets a 500 ms per-byte timeout; send
     * later replaces it with 3000 ms and then timeoutMs.
     */
    private void openSerial() throws ServiceException7 {
    	try {
			if (!serialPort.isOpen()) {
				serialPort.openFromConfig(portName);
				serialPort.setTimeout(500);
			};
		} catch (ESerialPortException e) {
			throw new ServiceException7("B\u0142\u0105d otwarcia portu szeregowego", e);
		}
    }
    
    private void closeSerial() {
    	if (serialPort.isOpen()) serialPort.close();
    }

    private void openEthernet() throws ServiceException7 {
    	try {
    		broadcastSocket = new DatagramSocket();
    		broadcastSocket.setBroadcast(true);
    		broadcastSocket.setSoTimeout(5000);

    		String pcAddress = (ipAddress.length() > 0) ? ipAddress :
    			StringUtils.getLocalIp(true, new String[] { "ppp" });

    		String[] pcAddrIP = pcAddress.split("\\.");
    		String broadcastAdd = (broadcastAddress.length() > 0) ? broadcastAddress : 
    			pcAddrIP[0]+"."+pcAddrIP[1]+"."+pcAddrIP[2]+".255";

    		// Registration message: byte 0 is 0x3F ('?'), bytes 1-4 hold the PC's IPv4 octets,
    		// bytes 5-6 the reply port, byte 7 the flag 0x80, and bytes 8-15 the terminal id.
    		byte[] msg = new byte[16];

    		msg[0] = 0x3F; //?
    		// The byte cast keeps the octet's low 8 bits, so 192 is stored as 0xC0.
    		msg[1] = (byte)Integer.parseInt(pcAddrIP[0]);
    		msg[2] = (byte)Integer.parseInt(pcAddrIP[1]);
    		msg[3] = (byte)Integer.parseInt(pcAddrIP[2]);
    		msg[4] = (byte)Integer.parseInt(pcAddrIP[3]);
    		// Big-endian split: 5020 = 0x139C gives msg[5] = 0x13 and msg[6] = 0x9C.
    		msg[5] = (byte)(receivePort >> 8);
    		msg[6] = (byte)receivePort;

    		msg[7] = (byte)0x80; //flaga

    		msg[8] = (byte)terminalId.charAt(0);
    		msg[9] = (byte)terminalId.charAt(1);
    		msg[10] = (byte)terminalId.charAt(2);
    		msg[11] = (byte)terminalId.charAt(3);
    		msg[12] = (byte)terminalId.charAt(4);
    		msg[13] = (byte)terminalId.charAt(5);
    		msg[14] = (byte)terminalId.charAt(6);
    		msg[15] = (byte)terminalId.charAt(7);

    		log.log(Level.INFO, "-> COMM_PARAMS: IP["+pcAddress+"], BROADCAST["+broadcastAdd+"]," +
    		" PORTS[comm:"+commPort+",broadcast:"+broadcastPort+",reciver:"+receivePort+"" +
    		terminalId);

    		targetAddress = InetAddress.getByName(broadcastAdd);

    		DatagramPacket packet = new DatagramPacket(msg,msg.length,targetAddress,broadcastPort);
    		broadcastSocket.send(packet);

    		byte[] respMsg = new byte[16];
    		DatagramPacket respPacket = new DatagramPacket(respMsg,respMsg.length);
    		// Waits up to 5000 ms; a missing reply ends in the generic open error below.
    		broadcastSocket.receive(respPacket);
    		
    		// A first reply byte other than ':' means the terminal refused the registration,
    		// reported with the terminal-busy message.
    		if (!DataUtils.toAsciiString(DataUtils.subArray(respPacket.getData(), 0, 1)).equals(":")) {
            	throw new ServiceException7("Terminal jest zaj\u0119ty przez inny system kasowy");
            }

    		// The reply's sender becomes the destination of every later frame, so the terminal's
    		// own IP never has to be configured.
    		terminalAddress = respPacket.getAddress();

    		log.log(Level.INFO, "-> COMM_PARAMS: IP_TERMINAL["+terminalAddress.getHostAddress()+"]");

    		// Bound only after a successful reply, with timeoutMs as the wait for each receive.
    		socket = new DatagramSocket(receivePort);
    		socket.setSoTimeout(timeoutMs);
        } catch (Exception e) {
        	throw new ServiceException7("B\u0142\u0105d otwarcia po\u0142\u0105czenia ethernetowego", e);
        }
    }
    
    /**
     * Sends the registration message with byte 0 set to 0x2E ('.') and flag 0x00, waits for a
     * reply, then disconnects and closes both sockets. Exceptions are swallowed, so a step that
     * throws skips every step after it.
     */
    private void closeEthernet() {
        try {
        	String pcAddress = (ipAddress.length() > 0) ? ipAddress : 
        		StringUtils.getLocalIp(true, new String[] { "ppp" });

        	String[] pcAddrIP = pcAddress.split("\\.");
        	String broadcastAddr = (broadcastAddress.length() > 0) ? broadcastAddress : 
        		pcAddrIP[0]+"."+pcAddrIP[1]+"."+pcAddrIP[2]+".255";

        	byte[] msg = new byte[16];

        	msg[0] = 0x2E; // kropka \.
        	msg[1] = (byte)Integer.parseInt(pcAddrIP[0]);
        	msg[2] = (byte)Integer.parseInt(pcAddrIP[1]);
        	msg[3] = (byte)Integer.parseInt(pcAddrIP[2]);
        	msg[4] = (byte)Integer.parseInt(pcAddrIP[3]);

        	msg[5] = (byte)(receivePort >> 8);
        	msg[6] = (byte)receivePort;

        	msg[7] = (byte)0x00;

        	msg[8] = (byte)terminalId.charAt(0);
        	msg[9] = (byte)terminalId.charAt(1);
        	msg[10] = (byte)terminalId.charAt(2);
        	msg[11] = (byte)terminalId.charAt(3);
        	msg[12] = (byte)terminalId.charAt(4);
        	msg[13] = (byte)terminalId.charAt(5);
        	msg[14] = (byte)terminalId.charAt(6);
        	msg[15] = (byte)terminalId.charAt(7);

        	targetAddress = InetAddress.getByName(broadcastAddr);
        	DatagramPacket packet = new DatagramPacket(msg,msg.length,targetAddress,broadcastPort);
        	broadcastSocket.send(packet);

        	byte[] respMsg = new byte[16];
        	DatagramPacket respPacket = new DatagramPacket(respMsg,respMsg.length);
        	broadcastSocket.receive(respPacket);

        	broadcastSocket.disconnect();
        	socket.disconnect();
        	broadcastSocket.close();
        	socket.close();
        } catch (Exception e) {
        	// nop
        }
    }

    /**
     * readByte's result counts only when getBytesReceived is non-zero; zero is reported as a
     * TimeoutException, which the callers treat as no answer from the terminal.
     */
    private byte readSerialByte() throws java.util.concurrent.TimeoutException, ServiceException7 {
    	try {
    		if (!serialPort.isOpen()) throw new ServiceException7("Pr\u00f3ba odczytu znaku z nieotwartego portu.");
    		byte b = serialPort.readByte();
    		if (serialPort.getBytesReceived() == 0)
    			throw new java.util.concurrent.TimeoutException("Terminal nie odpowiada.");
    		return b;
    	} catch (ESerialPortException e) {
    		throw new ServiceException7("", e);
    	}
    }
    
    /**
     * Logs the bytes in hex before sending. UDP frames go to terminalAddress:commPort, so open()
     * must have set socket and terminalAddress first.
     */
    private void write(byte[] data) throws ServiceException7 {
    	log.log(Level.INFO, "-> " + DataUtils.toHexString(data));
    	if (connectionType == 0) {
    		if (!serialPort.isOpen()) throw new ServiceException7("Pr\u00f3ba wys\u0142ania znak\u00f3w na nieotwarty port.");
    		try { serialPort.writeBytes(data, false);
    		} catch (ESerialPortException e) {
    			throw new ServiceException7("B\u0142\u0105d wysy\u0142ania danych do terminala.", e);
    		}
    	} else if (connectionType == 1) {
    		try {
    			DatagramPacket packet = new DatagramPacket(data,data.length,terminalAddress,commPort);
    			socket.send(packet);
    		} catch (IOException e) {
    			throw new ServiceException7("B\u0142\u0105d wysy\u0142ania danych do terminala.", e);
    		}
    	} else throw new ServiceException7("");
    }
    
    /**
     * Sets the serial port timeout or the UDP socket timeout, ignoring SocketException; for other
     * connection types it does nothing.
     */
    void setTimeout(int value) {
    	switch (this.connectionType) {
    		case 0: serialPort.setTimeout(value); break;
    		case 1: 
    			try { socket.setSoTimeout(value); } catch (SocketException e) {} 
    			break;
    	}
    }
    
    public void resetTimeout() { setTimeout(timeoutMs); }
    
    /**
     * Turns task type and operation into two-digit ASCII codes and hex-encodes the bytes of each
     * TLV item in order. It formats these parts with direction and resources into one string and
     * converts that string to bytes.
     */
    byte[] buildPacket(PacketDirection direction, TaskType taskType, Operation operation, String resources, TlvItem... tlvItem) {
    	String _direction = (direction == PacketDirection.UP0_toTerminal) ?
            "" : "";

        String _taskType = "";
        switch (taskType) {
	        case tt_01CardPayment: _taskType = "01"; break;
	        case tt_02Fleet: _taskType = "02"; break;
	        case tt_04EVoucher: _taskType = "04"; break;
	        case tt_05TransKasa: _taskType = "05"; break;
	        case tt_06Server: _taskType = "06"; break;
	        case tt_07Loyalty: _taskType = "07"; break;
	        case tt_08Bill: _taskType = "08"; break;
	        case tt_09Coupon: _taskType = "09"; break;
	        case tt_10GiftCard: _taskType = "10"; break;
	        default:
	            assert false : "Nieznana warto\u015b\u0107 enuma TaskType";
        }

        String _operation = "";
        switch (operation) {
	        case op_01StartApplication: _operation = "01"; break;
	        case op_51EndTransaction: _operation = "51"; break;
	        case op_52Progress: _operation = "52"; break;
	        case op_53BatchInfo: _operation = "53"; break;
	        case op_54AdditionalData: _operation = "54"; break;
	        case op_55RaportHeadline: _operation = "55"; break;
	        case op_56RaportData: _operation = "56"; break;
	        case op_71CashierDialogResult: _operation = "71"; break;
	        default:
		        assert false : "Nieznana warto\u015b\u0107 enuma Operation";
        }

        StringBuilder params = new StringBuilder();
        // Example: an item whose bytes are 01 02 contributes "0102"; TerminalPacket hex-decodes
        // the same region when reading.
        for (TlvItem item : tlvItem) params.append(StringUtils.toHex(item.getBytes()));

        byte[] packet = StringUtils.toBytes(String.format("", _direction, _taskType, _operation, resources, params.toString()));
        
        // ostatni bajt pakietu to suma kontrolna XOR
        packet[packet.length-1] = xorChecksum(DataUtils.subArray(packet,1,packet.length-2));
        return packet;
    }
}

/*
 * Carries framed requests and responses between the host and a payment terminal over either a
 * serial port (medium 0) or a TCP socket (medium 1). Opening, sending, reading and timeouts
 * dispatch on that medium. Serial frames are STX, payload, ETX and an XOR checksum, exchanged with
 * ACK/NAK handshakes and up to three attempts. Ethernet frames carry a two-byte big-endian length
 * prefix. open must precede send and receive, and receive keeps reading frames into one
 * TerminalResponse3 until it reports the exchange complete.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;

class TerminalConnection3 {
	/**
	 * 0 selects the serial port and 1 the socket; any other value makes open and transmit throw,
	 * close only log, and readFrame return null.
	 */
	private final int medium;
	private final Logger2 logger;
	private final ISerialPort serialPort;
	private Socket socket = null;
	private final String portName;
	/**
	 * Shared by both media; sendWithRetry swaps it temporarily, and on Ethernet it also bounds how
	 * long readEthernetFrame waits at end of stream.
	 */
	private int timeout;
	private final String host;
	private final int port;

	TerminalConnection3(ISerialPort serialPort, Logger2 logger, int medium,
			   String portName, int timeout, String host, int port) {
		this.serialPort = serialPort;
		this.logger = logger;
		this.medium = medium;
		this.portName = portName;
		this.timeout = timeout;
		this.host = host;
		this.port = port;
	}

	public void open() throws ServiceException7 {
		switch(this.medium){
			case 0: openSerial();
			break;
			case 1: openSocket();
			break;
			default: throw new ServiceException7("Nieznane medium komunikacyjne (Ethernet, czy RS-232).");
		}
	}

	public void close() {
		switch(this.medium){
			case 0: closeSerial();
			break;
			case 1: closeSocket();
			break;
			default: this.logger.log(Level.WARNING, "Nieznane medium komunikacyjne (Ethernet, czy RS-232).");
		}
	}

	public void send(List<TlvField> tlv, String... params) throws ServiceException7 {
		transmit(buildMessage(tlv, params));
	}

	public void sendSimple(String... params) throws ServiceException7 {
		transmit(buildMessage(new ArrayList(), params));
	}

	/**
	 * Passing true makes serial reads answer a failed read with NAK; it has no effect on Ethernet.
	 * The loop relies on parseResponse clearing the complete flag while more packets are
	 * announced.
	 */
	public TerminalResponse3 receive(boolean sendNack) throws ServiceException7 {
		TerminalResponse3 response = new TerminalResponse3(this);

		do { response.parseResponse(readFrame(sendNack)); } while (!response.isComplete());

		if (response.getFieldCount() > 0) {
			response.collectTlv();
		}

		return response;
	}

	private void transmit(byte[] frame) throws ServiceException7 {
		switch(this.medium) {
			case 0: sendWithRetry(frame);
			break;
			case 1: writeEthernet(frame);
			break;
			default: throw new ServiceException7("Nieznane medium komunikacyjne (Ethernet, czy RS-232).");
		}
	}

	private byte[] readFrame(boolean sendErrorOnFailure) throws ServiceException7 {
		byte[] byResult = null;
		switch(this.medium) {
			case 0: byResult = readSerialFrame(sendErrorOnFailure);
			break;
			case 1: byResult = readEthernetFrame();
			break;
			default:
		}
		return byResult;
	}

	/**
	 * Waits for a one-byte reply with the timeout set to 5000, restored afterwards. ACK (6) ends
	 * the call. After three attempts without ACK, EOT (4) is sent, and the error depends on
	 * whether the last byte read was NAK (21). A timed-out attempt keeps the byte read by the
	 * previous attempt.
	 */
	private void sendWithRetry(byte[] message) throws ServiceException7 {
		byte byNak = 0;
		int savedTimeout = this.timeout;
		try{
			setTimeout(5000);
			for(int i = 0; i < 3; i++) {
				writeSerial(message);
				try{
					byNak = readByte();
					this.logger.log(Level.INFO, "<- " + StringUtils.toHex(new byte[]{byNak}));
					if (byNak == 6) { return; }
				} catch (TimeoutException e) {
					this.logger.log(Level.INFO, "<- (timeout)");
				}
			}
			writeSerial(new byte[] { 4 });

			if(byNak == 21){
				throw new ServiceException7("Błąd komunikacji z terminalem (NAK)");
			} else {
				throw new ServiceException7("Terminal nie odpowiada");
			}
		} finally {
			setTimeout(savedTimeout);
		}
	}

	private void writeEthernet(byte[] message) throws ServiceException7 {
		this.logger.log(Level.INFO, "-> " + StringUtils.toHex(message));
		try{
			this.socket.getOutputStream().write(message);
		} catch (IOException e) {
			throw new ServiceException7("Błąd wysyłania danych do terminala.", e);
		}
	}

	/**
	 * Read failures count toward a limit of three before throwing, with a NAK sent after each one
	 * when asked. Checksum mismatches answer NAK and read again without counting. A valid frame is
	 * acknowledged with ACK.
	 */
	private byte[] readSerialFrame(boolean sendErrorOnFailure) throws ServiceException7 {
		int reps = 0;

		byte[] message = new byte[0];
		byte checksumVal = 0;

		for(;;) {
			try {
				message = readSerialMessage();
			} catch (Exception e) {
				if (sendErrorOnFailure) {
					writeSerial(new byte[] { 21 });
				}

				reps++;
				if (reps >= 3) {
					throw new ServiceException7(e.getMessage(), e);
				}
				continue;
			}

			// EOT as the first byte means the terminal aborted the exchange.
			if ((message.length >= 1) && (message[0] == 4)) {
				throw new ServiceException7("Komunikacja została przerwana przez terminal (EOT)");
			}

			checksumVal = 0;
			byte[] checksumArr = StringUtils.subArray(message, 1, message.length - 2);
			for(int i = 0; i < checksumArr.length; i++){
				checksumVal = (byte)(checksumVal ^ checksumArr[i]);
			}

			if (checksumVal == message[(message.length - 1)]) break;
			writeSerial(new byte[] { 21 });
		}

		writeSerial(new byte[] { 6 });
		// Frames longer than four bytes lose STX, ETX and the checksum; shorter ones are returned
		// whole.
		if (message.length > 4) {
			message = StringUtils.subArray(message, 1, message.length - 3);
		}
		return message;
	}

	/**
	 * Reads single bytes until the count reaches the length header plus the header's own two
	 * bytes, and a socket read timeout ends the loop through the catch. If any bytes arrived
	 * before a failure, the error is logged and those bytes are returned; if none arrived, it
	 * throws.
	 */
	private byte[] readEthernetFrame() throws ServiceException7 {
		byte[] message = new byte[0];
		List frameData = new ArrayList<Byte>();

		Exception exception = null;
		int frameLength = -1;

		long start = System.currentTimeMillis();

		try{
			int readData = -1;
			int byteCount = 0;
			while(true){
				readData = -1;
				readData = this.socket.getInputStream().read();
				if (readData != -1) {
					frameData.add((byte)readData);
					byteCount++;
				} else if (System.currentTimeMillis() - start >= this.timeout){
					throw new Exception("Przekroczono timeout na dane z terminala");
				}
				if(frameData.size() >= 2){
					// the first two bytes carry the big-endian length of the rest of the frame
					if(frameData.size() == 2){
						// E.g. header bytes 0x01 0x2C give 300, so the frame is complete at 302
						// bytes.
						frameLength = (((Byte)frameData.get(1)).byteValue() & 0xff) + (((Byte)frameData.get(0)).byteValue() & 0xff) * 256;
						frameLength += 2;
						this.logger.log(Level.INFO, "<- [Lenght: " + String.valueOf(frameLength) + "]");
					}
					if(frameLength == byteCount){
						break;
					}
				}
			}
		}catch(Exception e){
			exception = e;

			// Socket read timeouts carry "Read timed out" and are not logged as warnings.
			if (!exception.getMessage().contains("Read timed out")) {
				this.logger.log(Level.WARNING, "Błąd odbioru danych", e);
			}
		} finally {
			if (frameData.size() == 0)
			{
				if ((exception != null) && (exception.getLocalizedMessage().contains("Connection reset"))) {
					throw new ServiceException7("Terminal odrzuca połączenie. Prawdopodobnie złe ustawienie IP kasy na terminalu.");
				}
				throw new ServiceException7("Brak danych\n" + (exception != null ? exception.getLocalizedMessage() : ""));
			}

			message = new byte[frameData.size()];
			for(int i = 0; i < message.length; i++){
				message[i] = (Byte)frameData.get(i);
			}

			this.logger.log(Level.INFO, "<- " + StringUtils.toHex(message));

			// Drops the two-byte length header.
			if(message.length > 2){
				message = StringUtils.subArray(message, 2, message.length);
			}
		}
		return message;
	}

	/**
	 * An STX restarts the buffer and discards the bytes before it. Reading stops at EOT, or at ETX
	 * plus the one checksum byte after it, so a lone EOT yields the one-byte message [4].
	 */
	private byte[] readSerialMessage() throws TimeoutException, ServiceException7 {
		List datagram = new ArrayList();
		while (true) {
			byte b = readByte();
			if (b == 2) {
				datagram.clear();
			}
			datagram.add(Byte.valueOf(b));
			if (b == 4) break;
			if (b == 3) {
				datagram.add(Byte.valueOf(readByte()));
				break;
			}
		}

		byte[] message = new byte[datagram.size()];
		for (int i = 0; i < message.length; i++) {
			message[i] = ((Byte)datagram.get(i)).byteValue();
		}

		this.logger.log(Level.INFO, "<- " + StringUtils.toHex(message));

		return message;
	}

	/**
	 * An already open port is left untouched, including its timeout.
	 */
	private void openSerial() throws ServiceException7 {
		try {
			if (!this.serialPort.isOpen()) {
				this.serialPort.openFromConfig(this.portName);
				this.serialPort.setTimeout(this.timeout);
			}
		} catch (ESerialPortException e) {
			throw new ServiceException7("Błąd otwarcia portu szeregowego", e);
		}
	}

	private void openSocket() throws ServiceException7 {
		try{
			this.logger.log(Level.INFO, "<- [Timeout: " + String.valueOf(this.timeout) + " | IP: " + StringUtils.lookupIp(true, new String[]{"ppp"}) + "]");

			this.socket = new Socket(this.host, this.port);
			this.socket.setSoTimeout(this.timeout);
		} catch (Exception e) {
			throw new ServiceException7("Błąd otwarcia połączenia ethernetowego", e);
		}
	}

	private void closeSerial() {
		if (this.serialPort.isOpen()) {
			this.serialPort.close();
		}
	}

	private void closeSocket() {
		try{
			if (this.socket != null) {
				this.socket.close();
			}
		} catch (IOException e) {

		}
	}

	/**
	 * A received count of zero after the read is treated as a timeout rather than as a byte.
	 */
	private byte readByte() throws TimeoutException, ServiceException7 {
		try {
			if (!this.serialPort.isOpen()) {
				throw new ServiceException7("Próba odczytu znaku z nieotwartego portu.");
			}

			byte result = this.serialPort.readByte();
			if (this.serialPort.getBytesReceived() == 0) {
				throw new TimeoutException("Terminal nie odpowiada.");
			}
			return result;
		} catch (ESerialPortException e) {
			throw new ServiceException7("Błąd komunikacji.", e);
		}
	}

	private void writeSerial(byte[] message) throws ServiceException7 {
		this.logger.log(Level.INFO, "-> " + StringUtils.toHex(message));
		if (this.serialPort.isOpen()) {
			try{
				this.serialPort.writeBytes(message, false);
			} catch (ESerialPortException e) {
				throw new ServiceException7("Błąd wysyłania danych do terminala.", e);
			}
		} else {
			throw new ServiceException7("Próba wysłania znaków na nieotwarty port.");
		}
	}

	/**
	 * The stored value is always updated, while failures applying it to the device, such as a
	 * socket not yet opened, are ignored.
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
		try{
			switch(this.medium) {
				case 0: this.serialPort.setTimeout(timeout);
				break;
				case 1: this.socket.setSoTimeout(timeout);
				break;
				default:
			}
		} catch(Exception e) { }
	}

	/**
	 * Prefers the device's current value and falls back to the stored one if the query fails.
	 */
	public int getTimeout() {
		try{
			switch(this.medium) {
				case 0: return this.serialPort.getTimeout();
				case 1: return this.socket.getSoTimeout();
				default: return this.timeout;
			}
		} catch(Exception e) { }
		return this.timeout;
	}

	/**
	 * The payload is "|" followed by each param and "|". With TLV fields it also gets a four-digit
	 * zero-padded byte count, "|", the TLV bytes and "|"; e.g. params "A" and "B" with 12 TLV
	 * bytes give "|A|B|0012|...|". Returns null for an unknown medium.
	 */
	public byte[] buildMessage(List<TlvField> tlv, String... params) {
		StringBuilder builder = new StringBuilder();
		byte[] lengthBytes = new byte[4];
		byte[] tlvBytes = new byte[0];

		builder.append('|');
		for (String str : params) {
			builder.append(str).append('|');
		}

		byte[] result;
		if (tlv.size() > 0) {
			Iterator iterator = tlv.iterator();
			while (iterator.hasNext()) {
				TlvField field = (TlvField)iterator.next();
				tlvBytes = StringUtils.concat(new byte[][] { tlvBytes, field.toBytes() });
			}
			tlvBytes = StringUtils.decode(tlvBytes).getBytes();
			lengthBytes = StringUtils.padLeft(Integer.toString(tlvBytes.length), 4, '0').getBytes();

			result = StringUtils.concat(new byte[][] { builder.toString().getBytes(),
					lengthBytes, "|".getBytes(), tlvBytes, "|".getBytes() });
		} else {
			result = builder.toString().getBytes();
		}

		byte[] checkSumArray = null;
		byte checkSumValue = 0;

		switch(this.medium){
			case 0:
				// STX, payload, ETX and an XOR checksum over payload and ETX
				checkSumArray = StringUtils.concat(new byte[][] { result, { 3 } });

				for(int i = 0; i < checkSumArray.length; i++){
					checkSumValue = (byte)(checkSumValue ^ checkSumArray[i]);
				}

				return StringUtils.concat(new byte[][]{ {2}, checkSumArray, {checkSumValue} });
			case 1:
				// two-byte big-endian length header followed by the payload
				byte[] headerLength = new byte[2];
				headerLength[1] = (byte)(result.length & 0xff);
				// Only the low 16 bits of the length are kept; a 300-byte payload gives header
				// 0x01 0x2C.
				headerLength[0] = (byte)((result.length & 0xff00) >> 8);

				return StringUtils.concat(new byte[][] { headerLength, result });
			default: return null;
		}
	}
}

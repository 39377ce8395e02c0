/*
 * Carries terminal commands over a serial port (mode 0) or a TCP socket (mode 1), dispatching each
 * public call on mode. Callers open, optionally set a timeout, send one command, call receive
 * repeatedly, then close. A serial frame is STX, the DLE-escaped message (address 0xF4, two-byte
 * length, two-byte command id, TLV bytes), ETX and an XOR LRC; each received serial frame is
 * checked and answered with byte 6. A TCP frame is the unescaped message behind a two-byte length
 * prefix, and receive rewraps its payload as 0x02, payload, 0x03, 0x00 so both modes hand back the
 * same shape. In mode 1 the socket exists only after open and is used by sending, receiving and
 * timeout calls.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;

class TerminalConnection5 {

	/**
	 * Any value other than 0 or 1 makes open and sendCommand throw, close only log, receive return
	 * null and setTimeout do nothing.
	 */
	private final int mode;

	private final ISerialPort serialPort;
	private Socket socket = null;

	private final Logger2 logger;

	private final int baudRate;
	private final String portName;
	private final String host;
	private final int port;

	TerminalConnection5(ISerialPort serialPort, Logger2 logger, int mode, String portName, int baudRate,
                        String host, int port) {
		this.serialPort = serialPort;
		this.logger = logger;
		this.mode = mode;

		this.portName = portName;
		this.baudRate = baudRate;
		this.host = host;
		this.port = port;
	}
	
	public void open() throws TerminalException {
		switch (mode) {
		case 0:
			openSerialPort();
			break;
		case 1:
			openSocket();
			break;
		default:
			throw new TerminalException("Nieznane medium komunikacyjne (Ethernet, RS-232).");
		}
	}

	public void close() {
		switch (mode) {
		case 0:
			closeSerialPort();
			break;
		case 1:
			closeSocket();
			break;
		default:
			logger.log(Level.WARNING, "Nieznane medium komunikacyjne (Ethernet, RS-232).");
		}
	}

	public void sendCommand(int id, TlvItem... items) throws TerminalException {
		switch (mode) {
		case 0:
			sendWithAck(buildSerialMessage(id, items));
			break;
		case 1:
			writeToSocket(buildSocketMessage(id, items));
			break;
		default:
			throw new TerminalException("Nieznane medium komunikacyjne (Ethernet, RS-232).");
		}
	}
	
	public byte[] receive() throws TimeoutException, TerminalException {
		
		switch (mode) {
		case 0:
			return readSerialFrame();
		case 1:
			return readSocketFrame();
		default:
			return null;
		}
	}
	
	private void openSerialPort() throws TerminalException {
		try {
			// An already open port is reused as is and its settings are not applied again.
			if (!serialPort.isOpen()) {
				serialPort.openFromConfig(portName);
				serialPort.setTimeout(baudRate);
			}
		} catch (ESerialPortException e) {
			throw new TerminalException("Błąd otwarcia portu szeregowego", e);
		}
	}
	
	private void openSocket() throws TerminalException {
		try {
			socket = new Socket(host, port);
		} catch (Exception e) {
			throw new TerminalException("Błąd otwarcia połączenia ethernetowego", e);
		}
	}
	
	private void closeSerialPort() {
		if (serialPort.isOpen())
			serialPort.close();
	}
	
	private void closeSocket() {
		try {
			if (socket != null)
			socket.close();
		} catch (IOException e) {
		}
	}
	
	/**
	 * The current timeout is saved, set to 5 s for the write, and restored in finally even when
	 * the write throws.
	 */
	private void sendWithAck(byte[] b) throws TerminalException {
		int timeout = getTimeout();
		try {
			int response = 0;
			setTimeout(5000);
			if (0 >= 3) {
				if (response == 21)
					throw new TerminalException("Błąd komunikacji z terminalem (NAK)");
				throw new TerminalException("Terminal nie odpowiada");
			}
			writeBytes(b);
		} finally {
			setTimeout(timeout);
		}
	}
	
	private void writeBytes(byte[] b) throws TerminalException {

		logger.log(Level.INFO, "-> " + StringUtils.toHex(b));
		if (serialPort.isOpen())
			try {
				serialPort.writeBytes(b, false);
			} catch (ESerialPortException e) {
				throw new TerminalException("Błąd wysyłania danych do terminala.", e);
			}
		else
			throw new TerminalException("Próba wysłania znaków na nieotwarty port.");
	}

	private void writeToSocket(byte[] b) throws TerminalException {
		
		logger.log(Level.INFO, "-> " + StringUtils.toHex(b));
		try {
			socket.getOutputStream().write(b);
		} catch (IOException e) {
			throw new TerminalException("Błąd wysyłania danych do terminala.", e);
		}
	}

	/**
	 * A byte 6 arriving before any frame byte is logged as an acknowledgement and skipped. Bytes
	 * are collected from the leading STX onward until an unescaped ETX, and the byte after it is
	 * taken as the LRC.
	 */
	private byte[] readSerialFrame() throws TimeoutException, TerminalException {

		List<Byte> list = new ArrayList<>();
		byte[] result = null;
		do {
			byte b = readByte();
			if (b == 6 && list.size() == 0) {
				result = new byte[1];
				result[0] = b;
				logger.log(Level.INFO, "<- " + StringUtils.toHex(result));
			} else {
				// DLE (16) is dropped and the byte after it is stored literally, so an escaped ETX
				// does not end the frame and the LRC is checked on unescaped data, matching how
				// buildSerialMessage computes it before escaping.
				if (b == 16) {
					b = readByte();
					list.add(b);
				} else {
					list.add(b);
					if (b == 3) {
						b = readByte();
						list.add(b);
						result = new byte[list.size()];
						for (int i = 0; i < result.length; i++)
							result[i] = list.get(i);
						logger.log(Level.INFO, "<- " + StringUtils.toHex(result));
						if (computeLrc(StringUtils.subArray(result, 1, result.length - 2)) != result[result.length - 1]) {
							throw new TerminalException("Nie zgadza się LRC otrzymanego pakietu");
						}
						// The frame is acknowledged only after the LRC matches; a mismatch throws
						// without sending byte 6.
						writeBytes(new byte[] { 6 });
						return result;
					}
				}
			}
		} while (true);
	}
	
	private byte readByte() throws TimeoutException, TerminalException {

		try {
			if (serialPort.isOpen()) {
				byte x = serialPort.readByte();
				// A read that leaves the received count at 0 is treated as a timeout, which
				// callers handle separately from other errors.
				if (serialPort.getBytesReceived() == 0)
					throw new TimeoutException("Terminal nie odpowiada.");
				return x;
			} else
				throw new TerminalException("Próba odczytu znaku z nieotwartego portu.");
		} catch (ESerialPortException e) {
			throw new TerminalException("Błąd komunikacji.", e);
		}
	}
	
	/**
	 * The first two bytes give the unsigned big-endian payload length, e.g. 0x01 0x05 means 261
	 * bytes. Before they arrive size is -1, so the loop cannot stop early; a length of 0 ends the
	 * loop right after the prefix with an empty payload.
	 */
	private byte[] readSocketFrame() throws TimeoutException, TerminalException {

		byte[] result = null;
		List<Byte> list = new ArrayList<>(); 
		List<Byte> p = new ArrayList<>();
		int size = -1;
		int count = 0;
		
		try {
			try {
				do {
					byte b ;
					try {
						// read() returns -1 at end of stream, which is reported as a read error.
						int r = socket.getInputStream().read();
						if (r == -1)
							throw new IOException("Połączenie zamknięte przez terminal.");
						b = (byte) r;
					} catch (SocketTimeoutException e) {
						throw e;
					}
					p.add(b);
					if (p.size() >= 2) {
						if (p.size() == 2) {
							// the first two bytes hold the unsigned frame length
							size = (p.get(0) & 0xFF) * 256 + (p.get(1) & 0xFF);
						} else {
							count++;
							list.add(b);
						}
					}
				} while (size != count);
			}  catch (SocketTimeoutException e) {
				// Socket timeouts become TimeoutException so the caller can ask the cashier
				// whether to keep waiting, while other I/O errors become TerminalException.
				throw new TimeoutException("Terminal nie odpowiada.");
			} catch (IOException e) {
				throw new TerminalException("Błąd podczas odczytu danych z portu TCP", e);
			}
		} catch (Throwable t) {
			result = new byte[list.size()];
			for (int i = 0; i < result.length; i++) 
				result[i] = list.get(i);
			StringUtils.concat(new byte[] { 0x02 }, result, new byte[] { 0x03, 0x00 });
			throw t;
		}

		result = new byte[list.size()];
		for (int i = 0; i < result.length; i++) 
			result[i] = list.get(i);

		// The trailing 0x00 stands where a serial frame carries its LRC; it is not computed from
		// the payload.
		result = StringUtils.concat(new byte[] { 0x02 }, result, new byte[] { 0x03, 0x00 });
		
		return result;
	}

	/**
	 * In mode 1 any exception from setSoTimeout, including a call before the socket exists, is
	 * ignored and the old timeout stays.
	 */
	public void setTimeout(int timeout) {
		switch (mode) {
		case 0:
			serialPort.setTimeout(timeout);
			break;
		case 1:
			try {
				socket.setSoTimeout(timeout);
			} catch (Exception e) {
			}
			break;
		}
	}
	
	public int getTimeout() {
		switch (mode) {
		case 0:
			return serialPort.getTimeout();
		case 1:
			try {
				return socket.getSoTimeout();
			} catch (SocketException e) {
			}
		}
		// Reached for an unknown mode or when the socket timeout cannot be read.
		return 5000;
	}
	
	private byte[] buildSerialMessage(int id, TlvItem... parameters) {
		byte[] command = new byte[2];
		command[0] = (byte) ((id >> 8) & 0xFF);
		command[1] = (byte) (id & 0xFF);

		byte[][] params = new byte[parameters.length][];
		for (int i = 0; i < parameters.length; i++) {
			params[i] = parameters[i].getBytes();
		}

		byte[] parametersField = StringUtils.concat(params);

		byte[] lengthField = new byte[2];
		// The length counts only the command id and parameters, not the address or the length
		// itself, e.g. one 5-byte TLV item gives 7, sent as 0x00 0x07.
		int u = command.length + parametersField.length;
		lengthField[0] = (byte) ((u >> 8) & 0xFF);
		lengthField[1] = (byte) (u & 0xFF);

		byte[] addressField = new byte[] { (byte) 0xF4 };

		// The LRC covers the message beginning with the
		// Address byte, up to and including ETX
		byte[] toBeChecksummed = StringUtils.concat(addressField, lengthField, command, parametersField);

		// The ETX byte is appended to the frame later, but it is
		// known in advance, so it is added to the checksummed data here.
		toBeChecksummed = StringUtils.concat(new byte[][] { toBeChecksummed, new byte[] { 0x03 } });

		byte lrcField = computeLrc(toBeChecksummed);
		byte[] lrcByte = new byte[] { lrcField };
		byte[] message = StringUtils.concat(addressField, lengthField, command, parametersField);

		// every ETX and DLE byte of the message is prefixed with a DLE byte
		byte[] bytesToBePrepended = escapeBytes(message);
		return StringUtils.concat(new byte[] { 0x02 }, bytesToBePrepended, new byte[] { 0x03 }, lrcByte);
	}
	
	private byte[] buildSocketMessage(int id, TlvItem... parameters) {
		byte[] command = new byte[2];
		command[0] = (byte) ((id >> 8) & 0xFF);
		command[1] = (byte) (id & 0xFF);

		byte[][] params = new byte[parameters.length][];
		for (int i = 0; i < parameters.length; i++)
			params[i] = parameters[i].getBytes();

		byte[] parametersField = StringUtils.concat(params);

		byte[] lengthField = new byte[2];
		int u = command.length + parametersField.length;
		lengthField[0] = (byte) ((u >> 8) & 0xFF);
		lengthField[1] = (byte) (u & 0xFF);

		byte[] addressField = new byte[] { (byte) 0xF4 };

		// Unlike the serial frame this message gets no STX, ETX, LRC or escaping; the outer prefix
		// is its full length, e.g. 1 + 2 + 7 = 10, sent as 0x00 0x0A.
		byte[] message = StringUtils.concat(addressField, lengthField, command, parametersField);

		byte[] tcpLengthField = new byte[2];
		int tcpLength = message.length;
		tcpLengthField[0] = (byte) ((tcpLength >> 8) & 0xFF);
		tcpLengthField[1] = (byte) (tcpLength & 0xFF);

		return StringUtils.concat(tcpLengthField, message);
	}

	private byte computeLrc(byte[] block) {

		byte LRC = 0x00;

		// XOR of every byte in the block; an empty block gives 0.
		for (int i = 0; i < block.length; LRC ^= block[i++])
			;

		return LRC;
	}
	
	private byte[] escapeBytes(byte[] b) {
		List<Byte> list = new ArrayList<>();
		for (byte x : b) {
			list.add(x);
		}
		
		// Walking from the end means inserting a DLE at i never shifts bytes not yet visited, e.g.
		// F4 00 03 becomes F4 00 10 03.
		for (int i = list.size() - 1; i >= 0; i--) {
			byte x = list.get(i);
			if (x == (byte) 0x03 || x == (byte) 0x10) {
				list.add(i, (byte) 0x10);
			}
		}
		byte[] result = new byte[list.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = list.get(i);
		}
		return result;
	}
}

/*
 * Carries request and response packets between the client and the server over TCP, optionally over
 * SSL. exchange concatenates the message bytes and sends them framed with a 15-byte header. It
 * reads the reply packet, validates it in parseResponse, and makes up to three tries. The socket
 * and its two streams are shared state: sendData opens them lazily when the socket is null, and
 * closeConnection2 nulls all three. Because exchange closes the connection in its finally block,
 * every exchange opens a new connection.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Random;
import java.util.logging.Level;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

class EposConnection {
	private final SectionParams  settings;
	private Socket socket = null;
	private OutputStream output = null;
	private InputStream input = null;
	private final Logger2 logger;
	
	protected EposConnection(SectionParams settings, Logger2 logger) {
		this.settings = settings;		
		this.logger = logger; 
	}
	
	/**
	 * Does nothing when a socket already exists, so repeated sends reuse one connection.
	 */
	private void openConnection2() throws BillException {
		if(socket == null) {
			// preparing connection parameters
			String address;
			try{
				// Each setting is read from its plain key first. Any exception falls back to the
				// "BillBird_"-prefixed key with a built-in default.
				address = settings.getString("Address");
			} catch (Exception e) {
				address = settings.getStringOr("BillBird_Address", "203.0.113.73");
			}
			
			int port;
			try{
				port = settings.getInt("Port");
			} catch (Exception e) {
				port = settings.getIntOr("BillBird_Port", 4444);
			}

			int connectionTimeout;
			try{
				connectionTimeout = settings.getInt("ConnectionTimeout");
			} catch (Exception e) {
				connectionTimeout = settings.getIntOr("BillBird_ConnectionTimeout", 5);
			}

			boolean useSsl;
			try{
				// UseSSL is a list index, where 1 means SSL on. The fallback key is read as a
				// boolean instead.
				useSsl = settings.getInt("UseSSL") == 1;
			} catch (Exception e) {
				useSsl = settings.getBooleanOr("BillBird_UseSSL", false);
			}

			String keyFile;
			try{
				keyFile = settings.getString("SSLKeyStorageFile");
			} catch (Exception e) {
				keyFile = settings.getStringOr("BillBird_SSLKeyStorageFile", ".\\billbird\\sslcerts.jks");
			}

			String keyPassword;
			try{
				keyPassword = settings.getString("SSLKeyStoragePassword");
			} catch (Exception e) {
				keyPassword = settings.getStringOr("BillBird_SSLKeyStoragePassword", "changeit");
			}

			try {
				// if ssl then create socket factory
				if(useSsl) {
					// On the SSL path the socket connects without connectionTimeout.
					// startHandshake forces the handshake now, so certificate failures are caught
					// below instead of surfacing at the first write.
					SSLSocketFactory factory = createSocketFactory(new File(keyFile), keyPassword);
					// create socket & create streams
					socket = factory.createSocket(address, port);
					((SSLSocket)socket).startHandshake();
				} else {
					// create socket & create streams
					socket = new Socket();
					socket.connect(new InetSocketAddress(address, port), connectionTimeout * 1000);
				}

				// The same number of seconds bounds every read; for example, 5 gives 5000 ms. A
				// read that exceeds it raises SocketTimeoutException in readBytes.
				socket.setSoTimeout(connectionTimeout * 1000);
				input = socket.getInputStream();
				output = socket.getOutputStream();
			} catch (Exception e) {
				logger.log(Level.FINE,"openConnection() FAILED!");
				// Resets the shared fields after a partial open, so the next sendData starts from
				// scratch.
				closeConnection2();
				throw new BillException("Nie można nawiązać połączenia z serwerem " + address + ":" + port, e);
			}
		}
	}

	/**
	 * Safe to call repeatedly. Nulling the fields is what makes openConnection2 open a new socket
	 * next time.
	 */
	void closeConnection2() {
		if(socket != null) {
			try{
				socket.close();
			} catch(IOException e) {
				logger.log(Level.FINE,"closeConnection() FAILED!");			
			}
			socket = null;
			input = null;
			output = null;				
		}
	}
	
	/**
	 * The messages are sent in argument order as one data block. The first byte of that block is
	 * used later to match the reply to the request.
	 */
	protected byte[] exchange(EposMessage ... messages) throws BillException, EposServerException, EposSystemException {
		try {

			// tworzymy bajty wiadomosci
			byte[][] bb = new byte[messages.length][];
			for(int i=0; i<bb.length; i++) {
				bb[i] = messages[i].getBytes();
			}

			// laczymy bajty wiadomosci w jeden blok danych
			byte[] data = StringUtils.concat(bb);

			// obsluga komunikacji (do 3 prob)
			for(int tryNo=0; tryNo<3; tryNo++) {
				// A try fails and loops on an IOException (including read timeouts), a
				// BillException, or a reply that parseResponse marks unsuccessful.
				// EposServerException and EposSystemException are not caught here, so they end the
				// exchange at once.
				try {
					// wysylamy
					this.sendData(data);

					// odbieramy
					byte[] recvData = this.readPacket();

					// detects conversation end by its structure. returns data or throws an exception 
					ResponseResult response = this.parseResponse(data, recvData);
					
					if(response.success) {
						// OK - success. we return data now.
						return response.data;
					}
				} 
				catch (IOException e) {
					// kolejna proba
				} 
				catch (BillException e){
					// kolejna proba
				}
			}
			// no luck 
			throw new BillException("Błąd komunikacji z serwerem EPOS");
		} finally {
			// Runs after success, after all three tries fail, and after a thrown server error
			// alike.
			this.closeConnection2();
		}
	}

	/**
	 * Malformed or mismatched packets return success false so that exchange tries again. Replies
	 * carrying an error marker throw instead.
	 */
	private ResponseResult parseResponse(byte[] data, byte[] recvData) throws EposServerException, EposSystemException {
		// za krotki pakiet (brak pelnego naglowka)
		if(recvData.length < 15) {
			return new ResponseResult(this, false, new byte[0]);
		}
		// naglowek musi zaczynac sie od "EPOS"
		if(recvData[0] != 'E' || recvData[1] != 'P' || recvData[2] != 'O' || recvData[3] != 'S') {
			return new ResponseResult(this, false, new byte[0]);
		}
		if(recvData[4] == 255) {
			return new ResponseResult(this, false, new byte[0]);
		}
		// rozmiar danych z bajtow 7-10 naglowka (little endian)
		int tdataSize = (recvData[7] & 0xff) + ((recvData[8] & 0xff) << 8) + ((recvData[9] & 0xff) << 16) + ((recvData[10] & 0xff) << 24);

		// The declared length must match exactly; for example, a declared length of 6 requires 21
		// bytes in total.
		if(recvData.length != tdataSize + 15) {
			return new ResponseResult(this, false, new byte[0]);
		}

		// The payload is everything after the 15-byte header.
		byte[] recvCmd = new byte[tdataSize];
		for(int i=0, di=15; i<recvCmd.length; i++, di++) {
			recvCmd[i] = recvData[di];
		}

		// odpowiedz na inne polecenie niz wyslane
		if(recvCmd.length > 0 && recvCmd[0] != data[0] && recvCmd[0] != 0) {
			return new ResponseResult(this, false, new byte[0]);
		}
		
		// odpowiedz z kodem bledu
		if(recvCmd.length >= 2 && recvCmd[1] == 33) {
			// An error reply needs the command byte, the marker and two code bytes; anything
			// shorter is treated as malformed.
			if(recvCmd.length < 4) {
				return new ResponseResult(this, false, new byte[0]);
			}
			int c = StringUtils.bytesToInt(new byte[]{recvCmd[2], recvCmd[3]});
			
			// A command byte of 0 means a system error. For the listed command bytes, a text with
			// a two-byte length follows the code at offset 4.
			if(recvCmd[0] == 0) {
				throw new EposSystemException(c);
			} else {
				switch(recvCmd[0]) {
				case 35:
				case 39:
				case 40:
				case 48:
				case 49:
					throw new EposServerException(c, this.readString(recvCmd, 4, 2));
					
				default:
					throw new EposServerException(c);
				}
			}
		} else {
			// The returned payload still starts with the command byte.
			return new ResponseResult(this, true, recvCmd);
		}
	}

	void disconnect() {
		this.closeConnection2();	
	}
	
	/**
	 * The payload length is little-endian in header bytes 7 to 10. For example, 0x10 0x01 0x00
	 * 0x00 gives 272. If the top byte is 0x80 or more, the sum goes negative and readBytes rejects
	 * it.
	 */
	private byte[] readPacket() throws SocketTimeoutException, BillException {
		// Wczytanie 15-bajtowego naglowka
		byte[] header = readBytes(15);
		
		// rozmiar danych z bajtow 7-10 naglowka (little endian)
		int dataSize = (header[7] & 0xff) + ((header[8] & 0xff) << 8) + ((header[9] & 0xff) << 16) + ((header[10] & 0xff) << 24);
		
		// Wczytaj dane
		byte[] data = readBytes(dataSize);
		byte[] packetData = StringUtils.concat(new byte[][] {header, data});
		
		logger.log(Level.FINEST,"Received header:", header);
		logger.log(Level.FINER,"Received data:", data);
		logger.log(Level.FINEST,"Received packet:", packetData);
		
		return packetData;
	}
	
	/**
	 * Blocks until exactly size bytes arrive, reading in chunks of at most 8192 bytes. A size of 0
	 * returns an empty array without reading. End of stream raises BillException. A timeout is
	 * logged and rethrown unchanged, and exchange treats it as an IOException.
	 */
	private byte[] readBytes(int size) throws SocketTimeoutException, BillException {
		if (size < 0)
			throw new BillException("Błąd podczas odczytu danych z portu TCP");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(Math.min(size, 8192));
		byte[] buffer = new byte[Math.min(size, 8192)];
		int remaining = size;
		int n;
		try {
			while(remaining > 0) {
				n = input.read(buffer, 0, Math.min(buffer.length, remaining));
				if (n == -1)
					throw new BillException("Zerwane połączenie z serwerem EPOS");
				bytes.write(buffer, 0, n);
				remaining -= n;
			}
					
			return bytes.toByteArray();
			
		} catch(SocketTimeoutException e){
			logger.log(Level.SEVERE, "<EPOS nie odpowiada>");
			throw e;
		} catch(IOException e) {
			throw new BillException("Błąd podczas odczytu danych z portu TCP", e.getMessage());
		} 
	}
	
	private void sendData(byte[] data) throws BillException {
		// Opening here gives each exchange try a connection if the previous one was closed.
		openConnection2();
		
		try {
			byte[] packet = frame(data);
			logger.log(Level.FINER,"Sent data:", data);
			logger.log(Level.FINEST,"Sent packet:", packet);
			output.write(packet);
		} catch (IOException e) {
			throw new BillException("Błąd podczas wysyłania danych do serwera EPOS", e);
		}
	}
		
	// pakiet = 15-bajtowy naglowek + dane
	private byte[] frame(byte[] data) { 
		// The header is computed over the data alone, so its length and CRC fields describe only
		// the payload.
		byte[] header = buildHeader(data);
		byte[] packet = new byte[header.length +data.length];
		int pi = 0;
		for(byte b : header) {
			packet[pi++] = b;
		}
		for(byte b : data) {
			packet[pi++] = b;
		}
		return packet;
	}
	
	// naglowek: "EPOS", bajt losowy, 1, 1, dlugosc danych (4 bajty), CRC16 danych (2 bajty), "00"
	private byte[] buildHeader(byte[] data) {
		byte[] header = new byte[15];
		// A random value placed in byte 4 of each packet.
		byte b = (byte)(new Random().nextInt() % 255);

		header[0] = 'E';
		header[1] = 'P';
		header[2] = 'O';
		header[3] = 'S';
		header[4] = b;
		header[5] = 1;
		header[6] = 1;
		// Little-endian, in the same layout readPacket decodes; for example, 300 bytes gives 0x2C
		// 0x01 0x00 0x00.
		header[7] = (byte)(0xFF & data.length);
		header[8] = (byte)(0xFF & (data.length >> 8));
		header[9] = (byte)(0xFF & (data.length >> 16));
		header[10] = (byte)(0xFF & (data.length >> 24));									
		long crc = computeCrc(data);
		// The 16-bit CRC is stored low byte first.
		header[11] = (byte)(crc & 0xFF);
		header[12] = (byte)((crc >> 8) & 0xFF);
		header[13] = '0';
		header[14] = '0';
		
		return header;
	}
	
	private long computeCrc(byte[] data) {
		// The CRC starts at 0 and is folded over every data byte in order.
		long crc = 0;
		for(int i=0; i<data.length; i++) {
			crc = updateCrc(data[i], crc);
		}
		return crc;
	}
	
	/**
	 * Shifts the byte's bits in from the most significant bit down, feeding each one into the low
	 * end of the register. Because + binds tighter than ^, the shifted register plus the bit is
	 * XORed with 0x1021 only when bit 15 was set. The mask keeps the result to 16 bits after every
	 * byte.
	 */
	private long updateCrc(byte data, long crc) {
		int data2 = 0xff & data;
		for(int i = 8-1; i >=0; i--) {
			data2 <<= 1;
			int bit = (data2 >>> 8) & 1; 
			if((crc & 0x8000) != 0)
				crc = (crc << 1) + bit ^ 0x1021;
			else
				crc = (crc << 1) + bit;
		}
		return crc & 0xffff;
	}

	/**
	 * The length is stored little-endian in sizeFieldSize bytes at pos, and the text follows it.
	 * For example, pos 4, size field 2 and bytes 0x05 0x00 give 5 bytes starting at index 6.
	 */
	protected String readString(byte[] data, int pos, int sizeFieldSize) {
		int size = 0; 
		for(int i=0; i<sizeFieldSize; i++) {
			size += (data[pos+i] & 0xff) << (8*i);
		}
		byte[] textBytes = new byte[size];
		for(int i=0, src = pos+sizeFieldSize; i<size; i++, src++) {
			textBytes[i] = data[src];
		}

		// The hibyte constructor maps each byte to the char of the same value 0 to 255, which
		// keeps the raw bytes for the LATINII-to-UTF8 conversion.
		String s = new String(textBytes, 0);
		s = StringUtils.convert(s, Encoding.LATINII, Encoding.UTF8);
		return s;
	}
	
	/**
	 * Same length-prefixed layout as readString, but returns the raw bytes without any text
	 * conversion.
	 */
	protected byte[] readFieldBytes(byte[] data, int pos, int sizeFieldSize) {
		int size = 0; 
		for(int i=0; i<sizeFieldSize; i++) {
			size += (data[pos+i] & 0xff) << (8*i);
		}
		byte[] fieldBytes = new byte[size];
		for(int i=0, src = pos+sizeFieldSize; i<size; i++, src++) {
			fieldBytes[i] = data[src];
		}
		return fieldBytes;
	}
    
    /**
     * One JKS file serves as both the key store and the trust store, and a single password opens
     * the store and its keys. Any exception it throws reaches the catch in openConnection2 and
     * becomes a BillException.
     */
    private SSLSocketFactory createSocketFactory(File keyStorageFile, String sslKeyStoragePassword) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
    	// ladujemy kontener certyfikatow z systemu plikow
    	KeyStore keyStorage = KeyStore.getInstance("JKS");
		FileInputStream keyStream = new FileInputStream(keyStorageFile);
		try {
			keyStorage.load(keyStream, sslKeyStoragePassword.toCharArray());
		} finally {
			// The stream is closed even when load fails on a wrong password or a damaged file.
			keyStream.close();
		}

		// przygotowujemy menedzera kluczy
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(keyStorage, sslKeyStoragePassword.toCharArray());

		// przygotowujemy menedzera zaufania do certyfikatow
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
		tmf.init(keyStorage);

		// tworzymy kontekst dla bezpiecznego gniazda tcp
		SSLContext ctx = SSLContext.getInstance("SSL");
		ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		
		// inicjalizujemy fabryke gniazd
		return ctx.getSocketFactory();
	}
}

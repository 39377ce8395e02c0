/*
 * Drives a payment terminal over five TCP ports. Ports 5188, 5189 and 5191 are client sockets
 * opened toward the terminal, with 5188 and 5191 over TLS when secure is set. Ports 5187 and 5190
 * are local server sockets on which ServerListener threads accept the terminal's own connections.
 * Request methods build TLV packets with TerminalResponse2.buildPacket and send them through
 * write; replies come back through readPacket, which reopens a client port after each packet, or
 * through readResponse, which hands over what a listener stored. The streams are static, so every
 * instance shares them.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ElavonTerminalConnection {
  final Logger2 logger;
	private final String host;
	/**
	 * Milliseconds; used as the connect timeout of every client port and as the read timeout of
	 * the TLS sockets.
	 */
	private final int timeout;
	/**
	 * Supplied by the caller and never closed by this class; the 5190 listener accepts on it.
	 */
	final ServerSocket server5190; 
	/**
	 * Bound in the constructor and stays null if binding failed; disconnect of 5187 closes it and
	 * sets it to null, and nothing here binds it again.
	 */
	ServerSocket server5187;
	
	private static int port5188 = 5188;	
	private static int port5189 = 5189;
	private static int port5191 = 5191; 
	
	/**
	 * Static, so one set of streams is shared by every instance; the 5187 and 5190 streams are set
	 * by ServerListener on accept and cleared by closeServer or disconnect.
	 */
	static DataInputStream in5187;
	private static InputStream in5188;
	private static InputStream in5189;
	static DataInputStream in5190;
	private static InputStream in5191;
	
	static DataOutputStream out5187;
	private static OutputStream out5188;
	private static OutputStream out5189;
  static DataOutputStream out5190;
  private static OutputStream out5191;
  
	/**
	 * Current accepted connection on each server socket; null tells the listener to accept a new
	 * one on its next pass.
	 */
	Socket socket5187 = null;
	private Socket plainSocket5188 = null;
	private Socket socket5189 = null;
	Socket socket5190 = null;
	private Socket plainSocket5191 = null;
	
	
	private SSLSocket sslSocket5188 = null;
	private SSLSocket sslSocket5191 = null;
	
	Thread thread5187 = null;
	ServerListener listener5187 = null;
	Thread thread5190 = null;
	ServerListener listener5190 = null;
	private String keyStorePath;
	private String keyStorePassword = "";
	
	/**
	 * Latest packet stored by each listener thread; readResponse hands it out and clears it, and a
	 * newer packet replaces one that was not yet read.
	 */
	TerminalResponse2 response5190 = null;
	TerminalResponse2 response5187 = null;
	/**
	 * When true, ports 5188 and 5191 use TLS; 5189 is plain TCP in both modes.
	 */
	boolean secure;
	
	/**
	 * Chooses the trust store file and binds the 5187 server socket; a bind failure is only
	 * printed. Nothing is connected until connect is called.
	 */
	ElavonTerminalConnection(Logger2 logger, String paramsPath, String host, int timeout, ServerSocket server5190, boolean secure) {
		this.logger = logger;
		this.host = host;
		this.timeout = timeout;
		
		// The .bks store is used only when it exists as a regular file; otherwise the .jks path is
		// chosen whether or not that file exists, so a missing store only fails later in connect.
		File f = new File(StringUtils.ensureTrailingSeparator(paramsPath) + "elavonClient.bks");
		if (f.exists() && !f.isDirectory())
			// trust store format: bks
			keyStorePath = StringUtils.ensureTrailingSeparator(paramsPath) + "elavonClient.bks";
		else
			// trust store format: jks
			keyStorePath = StringUtils.ensureTrailingSeparator(paramsPath) + "elavonClient.jks";
		
		this.server5190 = server5190;
		
		try {
			server5187 = new ServerSocket(5187);
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.secure = secure;
	}
	
	/*
	 * methods for connecting to the terminal TCP port
	 */
	public void connect(PortId port) throws ServiceException7 {
		// Opens sockets or starts listeners for the chosen port. PORT_ALL covers 5187, 5188, 5189
		// and 5190 but not 5191, which opens only when asked for by name. Any failure, including a
		// certificate error thrown below, is printed and rethrown wrapped in a new
		// ServiceException7.
		try {
			SSLContext context = null;
			X509Certificate root = null;
			ChainRecordingTrustManager wTM = null;
			
			TrustManagerFactory tmf = null;
			File f = null;
			
			InputStream in = null;
			KeyStore cACerts = null;
			OutputStream out = null;
			// The store is loaded only when a TLS port is about to open. Its certificate under
			// alias terminalroot becomes the root for chainsToRoot; if the alias is missing, root
			// is null and any handshake failure ends in the mismatch error.
			if (secure && (port == PortId.PORT_ALL || port == PortId.PORT_5188 || port == PortId.PORT_5191)) {
				f = new File(keyStorePath); 
				in = new FileInputStream(f);
				
				cACerts = KeyStore.getInstance(KeyStore.getDefaultType());
				cACerts.load(in, keyStorePassword.toCharArray());
				in.close();
				
				root = (X509Certificate) cACerts.getCertificate("terminalroot");
				
				// initiating secure sockets
				context = SSLContext.getInstance("TLS");
				
				tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(cACerts);
				// Only the first trust manager from the factory is wrapped, and that wrapper is
				// the sole trust manager given to the context.
				X509TrustManager defaultTm = (X509TrustManager) tmf.getTrustManagers()[0];
				wTM = new ChainRecordingTrustManager (defaultTm);
				context.init(null, new ChainRecordingTrustManager[] {wTM}, null);
			}
			
			if (port == PortId.PORT_ALL || port == PortId.PORT_5188) {
				if(secure){
					sslSocket5188 = (SSLSocket) context.getSocketFactory().createSocket(host, port5188);
					sslSocket5188.setEnabledProtocols(new String[] {"",""});
					sslSocket5188.setSoTimeout(timeout);
					// A rejected handshake is retried once. The chain the terminal presented is
					// read from wTM.lastChain and checked with chainsToRoot; if it passes, each
					// certificate is added as a trusted entry named host, dash, subject name. The
					// store is then written to keyStorePath, reloaded and used for a new context
					// and a new socket. A second handshake failure is not caught here.
					try {
						sslSocket5188.startHandshake();
				    } catch (SSLException ex) {
				    	X509Certificate[] chain = wTM.lastChain;
				    	if (chain == null)
				    		throw new ServiceException7("Błąd podczas odczytu certyfikatów terminala");
				    	
				    	boolean trusted = chainsToRoot(chain, root);
				    	if (!trusted) {
				    		throw new ServiceException7("Niezgodny certyfikat terminala");
				    	} else {
				    		// The store is written to disk after each added entry, so an error
				    		// part-way leaves the earlier entries saved.
				    		for (int ii = 0; ii < chain.length; ii++) {
				    			X509Certificate cert = chain[ii];
				    			cACerts.setCertificateEntry(host + "-" + cert.getSubjectDN().getName(), cert);
				    			out = new FileOutputStream(keyStorePath);
				    			cACerts.store(out, keyStorePassword.toCharArray());
				    			out.close();
				    			}
				    		
				    		in = new FileInputStream(f);
							cACerts = KeyStore.getInstance(KeyStore.getDefaultType());
							cACerts.load(in, keyStorePassword.toCharArray());
							in.close();
							
							// initiating secure sockets
							context = SSLContext.getInstance("TLS");
							
							tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
							tmf.init(cACerts);
							X509TrustManager defaultTm = (X509TrustManager) tmf.getTrustManagers()[0];
							wTM = new ChainRecordingTrustManager (defaultTm);
							context.init(null, new ChainRecordingTrustManager[] {wTM}, null);
							
							sslSocket5188 = (SSLSocket) context.getSocketFactory().createSocket(host, port5188);
							sslSocket5188.setEnabledProtocols(new String[] {"", ""});
							sslSocket5188.setSoTimeout(timeout);
							sslSocket5188.setKeepAlive(true);
							sslSocket5188.startHandshake();
				    	}}
				out5188 = sslSocket5188.getOutputStream();
				in5188 = sslSocket5188.getInputStream();}
				else{
					// In plain mode, connect waits at most timeout ms. SO_LINGER 0 makes close
					// reset the connection at once instead of draining it, and reads block up to
					// 10 s whatever timeout is.
					plainSocket5188 = new Socket();
					plainSocket5188.connect(new InetSocketAddress(host, port5188), timeout);
					plainSocket5188.setKeepAlive(true);
					plainSocket5188.setSoLinger(true, 0);
					plainSocket5188.setSoTimeout(10000);
					plainSocket5188.setTcpNoDelay(true);
					out5188 = plainSocket5188.getOutputStream();
					in5188 = plainSocket5188.getInputStream();}
				}

			// Only an explicit PORT_5191 request reaches this block. The TLS path mirrors 5188 but
			// builds the retry store, context and trust manager in new locals.
			if (port == PortId.PORT_5191) {
				if(secure){
				sslSocket5191 = (SSLSocket) context.getSocketFactory().createSocket(host, port5191);
				sslSocket5191.setEnabledProtocols(new String[] {"", ""});
				sslSocket5191.setSoTimeout(timeout);
				try {
					sslSocket5191.startHandshake();
			    } catch (SSLException ex) {
			    	X509Certificate[] chain = wTM.lastChain;
			    	if (chain == null)
			    		throw new ServiceException7("Błąd podczas odczytu certyfikatów terminala");
			    	
			    	boolean trusted = chainsToRoot(chain, root);
			    	if (!trusted) {
			    		throw new ServiceException7("Niezgodny certyfikat terminala");
			    	} else {
			    		for (int ii = 0; ii < chain.length; ii++) {
			    			X509Certificate cert = chain[ii];
			    			cACerts.setCertificateEntry(host + "-" + cert.getSubjectDN().getName(), cert);
			    			out = new FileOutputStream(keyStorePath);
			    			cACerts.store(out, keyStorePassword.toCharArray());
			    			out.close();
			    			}
			    		
			    		in = new FileInputStream(f);
						KeyStore tempcACerts = KeyStore.getInstance(KeyStore.getDefaultType());
						tempcACerts.load(in, keyStorePassword.toCharArray());
						in.close();
						
						// initiating secure sockets
						SSLContext tempcontext = SSLContext.getInstance("TLS");
						
						TrustManagerFactory temptmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
						temptmf.init(tempcACerts);
						X509TrustManager defaultTm = (X509TrustManager) temptmf.getTrustManagers()[0];
						ChainRecordingTrustManager wTMTemp = new ChainRecordingTrustManager (defaultTm);
						tempcontext.init(null, new ChainRecordingTrustManager[] {wTMTemp}, null);
						
						sslSocket5191 = (SSLSocket) tempcontext.getSocketFactory().createSocket(host, port5191);
						sslSocket5191.setEnabledProtocols(new String[] {"", ""});
						sslSocket5191.setSoTimeout(timeout);
						sslSocket5191.setKeepAlive(true);
						sslSocket5191.startHandshake();
			    	}}
				out5191 = sslSocket5191.getOutputStream();
				in5191 = sslSocket5191.getInputStream();}
				else{
					plainSocket5191 = new Socket();
					plainSocket5191.connect(new InetSocketAddress(host, port5191), timeout);
					plainSocket5191.setKeepAlive(true);
					plainSocket5191.setSoLinger(true, 0);
					plainSocket5191.setSoTimeout(10000);
					plainSocket5191.setTcpNoDelay(true);
					out5191 = plainSocket5191.getOutputStream();
					in5191 = plainSocket5191.getInputStream();}
			}
			
			// Port 5189 is always plain TCP, with a 15 s read timeout.
			if (port == PortId.PORT_ALL || port == PortId.PORT_5189) {
				socket5189 = new Socket();
				socket5189.connect(new InetSocketAddress(host, port5189), timeout);
				socket5189.setKeepAlive(true);
				socket5189.setSoLinger(true, 0);
				socket5189.setTcpNoDelay(true);
				socket5189.setSoTimeout(15000);
				out5189 = socket5189.getOutputStream();
				in5189 = socket5189.getInputStream();
			}
			
			// Ports 5187 and 5190 are served, not dialled: one ServerListener thread per port
			// accepts the terminal's connection and stores each parsed packet for readResponse.
			if (port == PortId.PORT_ALL || port == PortId.PORT_5187) {
				listener5187 = new ServerListener(this, ServerId.SERVER_5187);
				thread5187 = new Thread(listener5187, "TElavon2TerminalServer5187Tread");
				thread5187.start();
			}
			
			if (port == PortId.PORT_ALL || port == PortId.PORT_5190) {
				listener5190 = new ServerListener(this, ServerId.SERVER_5190);
				thread5190 = new Thread(listener5190, "TElavon2TerminalServer5190Tread");
				thread5190.start();
			}
			} catch (Exception e) {
				e.printStackTrace();
				throw new ServiceException7("Błąd podczas nazwiązania połączenia", e);
			}
		}
	
	/**
	 * Passes a chain only if each certificate is signed by the next one and the last either equals
	 * root or is signed by it. A null root, an empty chain or any verification exception gives
	 * false. For a one-certificate chain the loop is skipped and only the root check runs.
	 */
	private static boolean chainsToRoot(X509Certificate[] chain, X509Certificate root) {
		if (root == null || chain.length == 0)
			return false;
		try {
			for (int ii = 0; ii < chain.length - 1; ii++) {
				chain[ii].verify(chain[ii + 1].getPublicKey());
			}
			X509Certificate last = chain[chain.length - 1];
			if (!last.equals(root))
				last.verify(root.getPublicKey());
			return true;
		} catch (Exception ignored) {
			return false;
		}
	}
	
	/**
	 * Closes and forgets the resources of one port or, with PORT_ALL, of all five. Every exception
	 * is swallowed, and one thrown part-way skips the ports after it.
	 */
	public void disconnect(PortId port) {
		try {
			if (port == PortId.PORT_ALL || port == PortId.PORT_5187) {
				// stop only clears the listener's running flag; its thread ends after its current
				// pass.
				if (this.listener5187 != null) {
					this.listener5187.stop();
				}
					this.listener5187 = null;
					this.thread5187 = null;
					in5187 = null;
					out5187 = null;
					this.server5187.close();
					this.server5187 = null;
			}
			
			if (port == PortId.PORT_ALL || port == PortId.PORT_5188) {
					if (this.plainSocket5188 != null)
						this.plainSocket5188.close();
					if (this.sslSocket5188 != null)
						this.sslSocket5188.close();
					this.plainSocket5188 = null;
					this.sslSocket5188 = null;
					in5188 = null;
					out5188 = null;
			}
			
			if (port == PortId.PORT_ALL || port == PortId.PORT_5189) {
					if (this.socket5189 != null) 
						this.socket5189.close();
					this.socket5189 = null;
					in5189 = null;
					out5189 = null;
			}
					
			// server5190 belongs to the caller and is not closed here; socket5190 is also left as
			// it is.
			if (port == PortId.PORT_ALL || port == PortId.PORT_5190) {
				if (this.listener5190 != null) {
					this.listener5190.stop();
				}
					this.listener5190 = null;
					this.thread5190 = null;
					in5190 = null;
					out5190 = null;
			}
			
			if (port == PortId.PORT_ALL || port == PortId.PORT_5191) {
				if (this.plainSocket5191 != null)
					this.plainSocket5191.close();
				if (this.sslSocket5191 != null)
					this.sslSocket5191.close();
				this.plainSocket5191 = null;
				this.sslSocket5191 = null;
				in5191 = null;
				out5191 = null;
			}
		} catch (Exception ignored) {}
	}

	/*
	 * methods that check the device status
	 */
	public void checkReady(boolean pollingMode) throws IOException, ServiceException7 {
		// Sends a status request with no TLVs on 5189 and reads tag 524292 from the reply. Outside
		// polling mode the value must be 1, or the terminal counts as busy. In polling mode it
		// must differ from 1, since 1 then means the terminal is idle. For example, value 2 throws
		// with pollingMode false and returns with pollingMode true; a missing tag fails either
		// way.
		TerminalResponse2 presponse = new TerminalResponse2();
		write(PortId.PORT_5189, TerminalResponse2.buildPacket("", new TlvElement[]{}));
		presponse.parse(this.readPacket(PortId.PORT_5189));
		TlvElement tag = presponse.findTag(524292);
		if (tag == null) {
			throw new ServiceException7("Błąd odczytu statusu urządzenia");
		}
		
		if (tag.getIntValue() != 1) {
			if (!pollingMode) {
				throw new ServiceException7("Terminal zajęty");
			}} else if (pollingMode) {
					throw new ServiceException7("Terminal w stanie IDLE pomimo rozpoczęcia operacji, sprawdź terminal");
		}}
	
	public TlvElement readStatus() throws IOException, ServiceException7 {
		TerminalResponse2 presponse = new TerminalResponse2();
		// Resets the 5189 read timeout to 15 s, overriding any setTimeout on that port.
		this.socket5189.setSoTimeout(15000);
		write(PortId.PORT_5189, TerminalResponse2.buildPacket("", new TlvElement[]{}));
		presponse.parse(this.readPacket(PortId.PORT_5189));
		TlvElement tag = presponse.findTag(524292);
		if (tag == null) {
			throw new ServiceException7("Błąd odczytu statusu urządzenia");
		}
		return tag;
	}
	
	/**
	 * Sends command 1900 with one 1-byte int TLV, 1 for on and 0 for off; the reply is parsed but
	 * not checked.
	 */
	public void setPinpadMode(boolean on) throws IOException, ServiceException7 {
		TerminalResponse2 presponse = new TerminalResponse2();
		TlvElement tlvAdministration = new TlvElement();
		tlvAdministration.setIntValue(new byte[]{}, 1, on ? 1 : 0);
		write(PortId.PORT_5188, TerminalResponse2.buildPacket("1900", tlvAdministration));
		presponse.parse(this.readPacket(PortId.PORT_5188));
	}	
	
	/**
	 * Sends command 0100 with a 1-digit numeric 5 and judges the reply. When the failure code is
	 * present and non-zero, the result is true only if tag 131128 equals 1. For example, code 3
	 * with 131128 = 1 gives true, and code 3 with 131128 = 0 or absent gives false.
	 */
	public boolean authorizeCard() throws IOException, ServiceException7 {
		TerminalResponse2 presponse = new TerminalResponse2();
		TlvElement tlvTransactionType = new TlvElement();
		tlvTransactionType.setNumericValue(new byte[]{}, 1, 5);
		write(PortId.PORT_5188, TerminalResponse2.buildPacket("0100", tlvTransactionType));
		presponse.parse(this.readPacket(PortId.PORT_5188));
		
		// the operation can go on only if tag 131127 is present and non-zero
		TlvElement tlvFailureCode = presponse.findTag(131127);
		if ((tlvFailureCode != null) && (tlvFailureCode.getIntValue() != 0)) {
			TlvElement tlvUseSecondCard = presponse.findTag(131128);
			if (tlvUseSecondCard == null) {
				return false;
			} else if (tlvUseSecondCard.getIntValue() == 1) {
				return true;
			} else {
				return false;
			}
		} else {
			throw new ServiceException7("Brak możliowści wykonania operacji dla karty lub operacja anulowana");
		}
	}
	
	/* Sale with optional cashback */
	public void sendSale(INumber paymentAmount, int paymentDocId, INumber cashbackAmount) throws ServiceException7 {
		// Amounts go out as 12-digit numeric TLVs after multiplying by TNumbersFactory.HUNDRED and
		// converting with asInt. The reply is not read here, so the caller must fetch it, for
		// example with readResponse(PORT_5188).
		TlvElement tlvPaymentDocId = new TlvElement();
		tlvPaymentDocId.setNumericValue(new byte[]{}, 2, paymentDocId);
		TlvElement tlvPaymentAmount = new TlvElement();
		tlvPaymentAmount.setNumericValue(new byte[]{}, 12, paymentAmount.multiply(TNumbersFactory.HUNDRED).asInt());
		TlvElement tlvPaymentAdditionalData = new TlvElement();
		tlvPaymentAdditionalData.setStringValue(new byte[]{}, 19, "Sprzedaz");
		TlvElement tlvAuthMethod = new TlvElement();
		tlvAuthMethod.setIntValue(new byte[]{}, 1, 1);
		TlvElement tlvCardInsertionMode = new TlvElement();
		tlvCardInsertionMode.setIntValue(new byte[]{}, 1, 1);
		
		// A non-zero cashback adds its amount, a 1-digit type 5 and the Cashback text, for eight
		// TLVs. Otherwise a 1-digit zero cashback TLV is sent in its place, and the packet has
		// six.
		if ((cashbackAmount != null) && (!cashbackAmount.isZero())) {
			TlvElement tlvCashBackAmount = new TlvElement();
			tlvCashBackAmount.setNumericValue(new byte[]{}, 12, cashbackAmount.multiply(TNumbersFactory.HUNDRED).asInt());
			TlvElement tlvCashBackAdditionalData = new TlvElement();
			tlvCashBackAdditionalData.setStringValue(new byte[]{}, 19, "Cashback");
			TlvElement tlvCashBackDataType = new TlvElement();
			tlvCashBackDataType.setNumericValue(new byte[]{}, 1, 5);
			write(PortId.PORT_5188, TerminalResponse2.buildPacket("0200", new TlvElement[]{tlvPaymentDocId, tlvPaymentAmount, tlvCashBackAmount, tlvCashBackDataType, tlvPaymentAdditionalData, tlvCashBackAdditionalData, tlvAuthMethod, tlvCardInsertionMode}));
		} else {
			TlvElement tlvCashBackAmount = new TlvElement();
			tlvCashBackAmount.setNumericValue(new byte[]{}, 1, 0);
			write(PortId.PORT_5188, TerminalResponse2.buildPacket("0200", new TlvElement[]{tlvPaymentDocId, tlvPaymentAmount, tlvCashBackAmount, tlvPaymentAdditionalData, tlvAuthMethod, tlvCardInsertionMode}));
	}}

	/* Generic Sale */
	public void sendPreauth(INumber paymentAmount, int paymentDocId) throws ServiceException7 {
		// Five TLVs in a 0200 packet: document id, 12-digit amount, a 1-digit numeric 1, text and
		// card insertion mode 1. Unlike sendSale it carries no cashback or authorisation-method
		// field, and the reply is left for the caller.
		TlvElement tlvPaymentDocId = new TlvElement();
		tlvPaymentDocId.setNumericValue(new byte[]{}, 2, paymentDocId);
		TlvElement tlvPaymentAmount = new TlvElement();
		tlvPaymentAmount.setNumericValue(new byte[]{}, 12, paymentAmount.multiply(TNumbersFactory.HUNDRED).asInt());
		TlvElement tlvPaymentAdditionalData = new TlvElement();
		tlvPaymentAdditionalData.setStringValue(new byte[]{}, 19, "");
		TlvElement tlvManualSale = new TlvElement();
		tlvManualSale.setNumericValue(new byte[]{}, 1, 1);
		TlvElement tlvCardInsertionMode = new TlvElement();
		tlvCardInsertionMode.setIntValue(new byte[]{}, 1, 1);
		
		write(PortId.PORT_5188, TerminalResponse2.buildPacket("0200", new TlvElement[]{tlvPaymentDocId, tlvPaymentAmount, tlvManualSale, tlvPaymentAdditionalData, tlvCardInsertionMode}));
	}

	/**
	 * Cancels by document id: a 0200 packet with a zero 12-digit amount, a 2-digit value 14 and
	 * the Anulowanie text; the reply is not read here.
	 */
	public void sendCancel(int paymentDocId) throws ServiceException7 {
		TlvElement tlvPaymentDocId = new TlvElement();
		tlvPaymentDocId.setNumericValue(new byte[]{}, 2, paymentDocId);
		TlvElement tlvPaymentAmount = new TlvElement();
		tlvPaymentAmount.setNumericValue(new byte[]{}, 12, 0);
		TlvElement tlvPaymentAdditionalData = new TlvElement();
		tlvPaymentAdditionalData.setStringValue(new byte[]{}, 19, "Anulowanie");
		TlvElement tlvVoid = new TlvElement();
		tlvVoid.setNumericValue(new byte[]{}, 2, 14);
		
		write(PortId.PORT_5188, TerminalResponse2.buildPacket("0200", new TlvElement[]{tlvPaymentDocId, tlvPaymentAmount, tlvVoid, tlvPaymentAdditionalData}));
	}
	
	/**
	 * Command 0500 with no TLVs; the caller reads the reply.
	 */
	public void sendEndOfDay() throws ServiceException7 {
		write(PortId.PORT_5188, TerminalResponse2.buildPacket("0500", new TlvElement[]{}));
	}
	
	/**
	 * Invoice requests go to port 5191, which must have been opened with connect(PORT_5191),
	 * because PORT_ALL skips it.
	 */
	public void sendInvoice(int paymentDocId) throws ServiceException7 {
		TlvElement tlvPaymentDocId = new TlvElement();
		tlvPaymentDocId.setNumericValue(new byte[]{}, 2, paymentDocId);
		write(PortId.PORT_5191, TerminalResponse2.buildPacket("0800", new TlvElement[]{tlvPaymentDocId}));
	}
	
	/**
	 * The status goes out as a 1-byte int TLV after the 2-digit document id, in command 0900 on
	 * port 5191.
	 */
	public void sendInvoiceStatus(int paymentDocId, int transactionStatus) throws ServiceException7 {
		TlvElement tlvPaymentDocId = new TlvElement();
		tlvPaymentDocId.setNumericValue(new byte[]{}, 2, paymentDocId);
		TlvElement tlvTransactionStatus = new TlvElement();
		tlvTransactionStatus.setIntValue(new byte[]{}, 1, transactionStatus);
		write(PortId.PORT_5191, TerminalResponse2.buildPacket("0900", new TlvElement[]{tlvPaymentDocId, tlvTransactionStatus}));
	}
	
	/**
	 * For the server ports this never blocks: it returns the packet a listener stored and clears
	 * it, or null if none has arrived. For the client ports it blocks in readPacket, which also
	 * reconnects that port afterwards.
	 */
	public TerminalResponse2 readResponse(PortId port) throws IOException, ServiceException7 {
		TerminalResponse2 response = null;
		
		if (port == PortId.PORT_5187) {
			if (this.response5187 != null) {
				response = this.response5187;
				this.response5187 = null;
			}
		} else if (port == PortId.PORT_5190) {
			if (this.response5190 != null) {
				response = this.response5190;
				this.response5190 = null;
			}
		} else {
			response = new TerminalResponse2();
			response.parse(this.readPacket(port));
		}
		return response;
	}
	
	public void sendMessage(PortId port, byte[] packet) throws ServiceException7 {
		this.write(port, packet);
	}
	
	
	/**
	 * PORT_ALL covers 5188 and 5189 only. SocketException is ignored, but the chosen sockets must
	 * already be open. Because readPacket reconnects a client port after each packet, a timeout
	 * set here lasts only until the next reply.
	 */
	public void setTimeout(PortId port, int pTimeout) {
		try {
			if (port == PortId.PORT_ALL || port == PortId.PORT_5188) {
				if(secure)
					this.sslSocket5188.setSoTimeout(pTimeout);
				else
					this.plainSocket5188.setSoTimeout(pTimeout);
			}
			if (port == PortId.PORT_ALL || port == PortId.PORT_5189) {
				this.socket5189.setSoTimeout(pTimeout);
			}
			if (port == PortId.PORT_5191) {
				if(secure)
					this.sslSocket5191.setSoTimeout(pTimeout);
				else
					this.plainSocket5191.setSoTimeout(pTimeout);
			}
		} catch (SocketException ignored) {
		}
	}
	
	/**
	 * Logs the outgoing bytes, then writes them to the chosen port's static stream; PORT_ALL
	 * matches no branch, so it is logged but not sent. The port's stream must be open, and I/O
	 * errors become ServiceException7.
	 */
	private void write(PortId port, byte[] packet) throws ServiceException7 {
		logger.log(Level.INFO, "-> " + port.toString() + " " + StringUtils.bytesToLogString(packet));
		try {
			if (port == PortId.PORT_5187)
				out5187.write(packet);
			
			if (port == PortId.PORT_5188)
				out5188.write(packet);
			
			if (port == PortId.PORT_5189)
				out5189.write(packet);
			
			if (port == PortId.PORT_5190)
				out5190.write(packet);
			
			if (port == PortId.PORT_5191) {
				out5191.write(packet);
		}}
		catch (IOException e) {
			throw new ServiceException7("Błąd wysyłania danych do terminala.", e);
	}}
	
	/**
	 * Reads one byte at a time until the count reaches the size decoded at the fourth byte. End of
	 * stream throws ServiceException7; other I/O errors, timeouts included, are rethrown as
	 * IOException with a fixed message.
	 */
	final byte[] readPacket(PortId port) throws IOException, ServiceException7 {
		ArrayList<Byte> data = new ArrayList<Byte>();
		byte[] pData;
		int nCount = 0;
		int packetSize = -1;
		int readByte = 0;
		try {
			do {
				if (port == PortId.PORT_5187)
					readByte = in5187.read();
				if (port == PortId.PORT_5188)
					readByte = in5188.read();
				if (port == PortId.PORT_5189)
					readByte = in5189.read();
				if (port == PortId.PORT_5190)
					readByte = in5190.read();
				if (port == PortId.PORT_5191)
					readByte = in5191.read();
				
				if (readByte == -1) {
					throw new ServiceException7("Błąd podczas odczytu danych z portu TCP");
				}

				data.add((byte)readByte);
				nCount++;
				// the first 4 bytes hold the payload length (little-endian, hex); the header adds 8 bytes
				if ((data.size() >= 4) && (data.size() == 4)) {
					packetSize = Integer.parseInt(StringUtils.bytesToHex(new byte[]{data.get(3).byteValue(), data.get(2).byteValue(), data.get(1).byteValue(), data.get(0).byteValue()}), 16);
					packetSize += 8;
		}} while (packetSize != nCount);
			
			pData = new byte[data.size()];
			for (int ii = 0; ii < pData.length; ii++) {
				pData[ii] = data.get(ii).byteValue();
		}
			logger.log(Level.INFO, "<- " + port.toString() + " " + StringUtils.bytesToLogString(pData));
				// Each client port is closed and reopened after every reply, which also restores
				// its default timeouts; a reconnect failure propagates from connect.
				if (port != PortId.PORT_5190 && port != PortId.PORT_5187) {
				this.disconnect(port);
				this.connect(port);
			}
	}
		catch (IOException e) {
			throw new IOException("Błąd podczas odczytu danych z portu TCP", e);
		}
	return pData;}
		

	/**
	 * Maps failure codes 1 to 14 to Polish text; any other code gives null.
	 */
	public String errorMessage(int pFailureCode) {
		String result = null;
		switch (pFailureCode) {
			case 1: result = ""; break;
			case 2: result = "transakcja nie powiodła się przed lub w czasie wprowadzania karty"; break;
			case 3: result = "nie można autoryzować - transakcja zatwierdzona przez hosta, ale odrzucona przez kartę"; break;
			case 4: result = "nie można przetworzyć - skierowanie głosowe odmówiło z powodu braku numeru polecającego"; break;
			case 5: result = ""; break;
			case 6: result = "unieważniono np awaria zasilania, odrzucenie podpisu"; break;
			case 7: result = "anulowano"; break;
			case 8: result = "nieprawidłowe hasło"; break;
			case 9: result = ""; break;
			case 10: result = ""; break;
			case 11: result = ""; break;
			case 12: result = "faktura nie znaleziona"; break;
			case 13: result = ""; break;
			case 14: result = "CashBack niedozwolony"; break;
		}
		return result;
	}
	
	/**
	 * Drops the accepted connection of one server port and clears its streams, leaving the server
	 * socket open, so the listener accepts a fresh connection on its next pass. If close throws,
	 * the fields stay set.
	 */
	public void closeServer(ServerId serverId) {
		if (serverId == ServerId.SERVER_5187) {
			try {
				this.socket5187.close();
				this.socket5187 = null;
				in5187 = null;
				out5187 = null;
			} catch (IOException ignored) {
		}}
		
		if (serverId == ServerId.SERVER_5190) {
			try {
				this.socket5190.close();
				this.socket5190 = null;
				in5190 = null;
				out5190 = null;
			} catch (IOException ignored) {
			}
		}}}

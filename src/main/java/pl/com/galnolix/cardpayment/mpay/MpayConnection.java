package pl.com.galnolix.cardpayment.mpay;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.logging.Level;

import javax.net.ssl.HttpsURLConnection;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.Logger2;
import unnamed.SectionParams;
import unnamed.ServiceException7;
import unnamed.XmlElement;
import unnamed.XmlNode2;
import unnamed.XmlTreeHandler;

/**
 * One instance serves one payment: it holds the last opened HTTP connection and its output stream,
 * so it is not meant to be shared between concurrent requests.
 */
class MpayConnection  {

	//---------------------------------------------------------------------
	// Fields
	//---------------------------------------------------------------------

	// Connection parameters & state:

	private final String host;

	private final int connectTimeoutMs;

	private final int readTimeoutMs;

	private final String keyStorePath;

	private final String keyStorePassword;

	final Logger2 logger;

	private final MpayHeader header;

	private HttpURLConnection connection=null;

	private DataOutputStream output=null;

	//---------------------------------------------------------------------
	// Constructors & initialization
	//---------------------------------------------------------------------

	MpayConnection(SectionParams params, Logger2 logger, String clientSessionId, String keyStorePath) {
		this.host=params.getStringOr("MPY_Host","http://203.0.113.61:3452/");
		// Configured in seconds and stored in milliseconds; the default of 10 gives 10000 ms.
		this.connectTimeoutMs=params.getIntOr("MPY_ConnectTimeoutSec",10)*1000;
		// Default of 45 seconds gives a read timeout of 45000 ms, which is what turns a slow poll
		// into MpayTimeoutException.
		this.readTimeoutMs=params.getIntOr("MPY_ReadTimeoutSec",45)*1000;
		this.keyStorePassword=params.getStringOr("MPY_SSLKeyStoragePassword","changeit");
		this.logger = logger;
		// Every request carries client id "PCPOS7" and message id "0"; the session id comes from
		// the caller.
		this.header=new MpayHeader(this,"PCPOS7","0",clientSessionId);
		// A separator is added only when the directory lacks one, so "certs" and "certs/" both
		// resolve to the same sslcerts.jks.
		this.keyStorePath = keyStorePath + (keyStorePath.endsWith(File.separator)?"":File.separator) + "sslcerts.jks";
	}
	//---------------------------------------------------------------------
	// Methods
	//---------------------------------------------------------------------

	/**
	 * Sprawdza, czy w pliku z certyfikatami jest certyfikat klienta SSL
	 * i czy jest on aktualnie ważny. W razie problemu informuje operatora.
	 *
	 * @throws ServiceException7 jeśli certyfikatu brak lub jest nieważny
	 */
	void checkCertificate() throws ServiceException7{
		// Kept outside the try so the expiry handlers can report its dates; it is non-null
		// whenever those handlers run, because checkValidity is only reached after the null check.
		X509Certificate  certificate=null;
		try {
			KeyStore keystore = KeyStore.getInstance("JKS");
			// A missing file is reported to the operator; a wrong password or corrupt store falls
			// to the generic handler, which only logs.
			FileInputStream keyStream=new FileInputStream(new File(keyStorePath));
			try {
				keystore.load(keyStream,keyStorePassword.toCharArray());
			}
			finally {
				keyStream.close();
			}
			certificate = (X509Certificate) keystore.getCertificate("mpayclient");
			if (certificate==null) {
				throw new ServiceException7("Brak certyfikatu klienta SSL o aliasie \"mpayclient\", w pliku "+keyStorePath+".");
			}
			certificate.checkValidity();
		}
		catch (CertificateExpiredException e) {
			throw new ServiceException7("Termin ważności certyfikatu SSL upłynął dn.:\n" +
			certificate.getNotAfter().toString() +"\n"+
			"Skontaktuj się z mPay.");
		}
		catch (CertificateNotYetValidException e) {
			throw new ServiceException7("Certyfikat SSL będzie ważny od:\n" +
			certificate.getNotBefore().toString() +"\n" +
			"Skontaktuj się z mPay.");
		}
		catch (FileNotFoundException e) {
			throw new ServiceException7("Brak pliku z certyfikatami: "+keyStorePath+".");
		}
		catch (ServiceException7 e) {
			throw e;
		}
		catch (Exception e) {
			// Any other failure is only logged and the check passes, so the payment proceeds and
			// may fail later during the SSL handshake.
			logger.log(Level.WARNING,"Błąd podczas walidacji klucza SSL",e);
		}
	}

	/**
	 * Wysyła do mPay żądanie otwarcia sesji telefonicznej.
	 * Zwraca tworzony po stronie mPay obiekt terminala.
	 *
	 * @throws ServiceException7 jeśli podczas realizacji polecenia wystąpił błąd
	 */
	MpayResponse postNew
	( String markerEcho,
	  String templateId,
	  INumber amount,
	  String feedbackAck,
	  String feedbackCnc,
	  String feedbackUlk,
	  String feedbackRvs,
	  Integer validForTransactions,
	  Integer validForSeconds
	)
	throws ServiceException7
	{
		// Create new XML request to POST
		if (markerEcho==null) {
			throw new ServiceException7("marker_echo jest obowiązkowy");
		}
		if (templateId==null) {
			throw new ServiceException7("template_id jest obowiązkowy");
		}
		XmlElement request=new XmlElement("mrcli2mpReq","");
		header.addFields(request);
		request.addAttribute2("mer_cmd","NEW");
		request.addAttribute2("marker_echo",markerEcho);
		request.addAttribute2("template_id",templateId);
		if (amount!=null) {
			// Convert amount to its integer pennies value
			int intAmount=amount.multiply(TNumbersFactory.HUNDRED).asInt();
			request.addAttribute2("new_amount",String.valueOf(intAmount));
		}
		// Empty or null feedback texts are left out rather than sent as empty attributes.
		if (feedbackAck!=null && feedbackAck.length()>0) {
			request.addAttribute2("feedback_ACK",feedbackAck);
		}
		if (feedbackCnc!=null && feedbackCnc.length()>0) {
			request.addAttribute2("feedback_CNC",feedbackCnc);
		}
		if (feedbackUlk!=null && feedbackUlk.length()>0) {
			request.addAttribute2("feedback_ULK",feedbackUlk);
		}
		if (feedbackRvs!=null && feedbackRvs.length()>0) {
			request.addAttribute2("feedback_RVS",feedbackRvs);
		}
		if (validForTransactions!=null) {
			request.addAttribute2("valid_for_transactions",String.valueOf(validForTransactions));
		}
		if (validForSeconds!=null) {
			request.addAttribute2("valid_for_seconds",String.valueOf(validForSeconds));
		}
		// Send it
		XmlNode2 response;
		try {
			response=sendRequest(request);
		}
		catch (MpayTimeoutException e) {
			logger.log(Level.WARNING, "postNEW() timeout");
			throw new ServiceException7(e.getMessage(),e);
		}
		// Parse response
		MpayResponse header=new MpayResponse(this,response);
		return header;
	}

	/**
	 * Wysyła do mPay żądanie usunięcia (wyłączenia) terminala.
	 *
	 * @throws ServiceException7 jeśli podczas realizacji polecenia wystąpił błąd
	 */
	MpayResponse postDel
	( String templateId,
	  String terminalId
	)
	throws ServiceException7
	{
		// Create new XML request to POST
		XmlElement request=new XmlElement("mrcli2mpReq","");
		header.addFields(request);
		request.addAttribute2("mer_cmd","DEL");
		request.addAttribute2("terminal_id",terminalId);
		request.addAttribute2("template_id",templateId);
		XmlNode2 response;
		try {
			response=sendRequest(request);
		}
		catch (MpayTimeoutException e) {
			logger.log(Level.WARNING, "postDEL() timeout");
			throw new ServiceException7(e.getMessage(),e);
		}
		// Parse response
		MpayResponse header=new MpayResponse(this,response);
		return header;
	}

	/**
	 * Pyta mPay o postep sesji telefonicznej.
	 *
	 * @throws MpayTimeoutException jeśli realizacja polecenia przekroczyła dopuszczalny limit czasu
	 * @throws ServiceException7 jeśli podczas realizacji polecenia wystąpił błąd
	 */
	MpayResponse pollTerminal
	( String terminalId
	)
	throws MpayTimeoutException, ServiceException7
	{
		// Create new XML request to POST
		XmlElement request=new XmlElement("mrcli2mpReq","");
		header.addFields(request);
		request.addAttribute2("mer_cmd","MPY");
		request.addAttribute2("terminal_id",terminalId);
		// No timeout handling here: the caller decides whether to keep waiting.
		XmlNode2 response=sendRequest(request);
		// Parse response
		MpayResponse header=new MpayResponse(this,response);
		return header;
	}

	/**
	 * Wysyła do mPay żądanie akceptacji autoryzacji transakcji.
	 *
	 * @throws ServiceException7 jeśli podczas realizacji polecenia wystąpił błąd
	 */
	MpayResponse postRelease
	( String markerEcho,
	  String transactionLongId,
	  INumber amount,
	  String feedbackAck
	)
	throws ServiceException7
	{
		// Create new XML request to POST
		XmlElement request=new XmlElement("mrcli2mpReq","");
		header.addFields(request);
		request.addAttribute2("mer_cmd","RLK");
		request.addAttribute2("marker_echo",markerEcho);
		request.addAttribute2("tran_id_long",transactionLongId);
		// Convert amount to its integer pennies value
		int intAmount=amount.multiply(TNumbersFactory.HUNDRED).asInt();
		request.addAttribute2("new_amount",String.valueOf(intAmount));
		if (feedbackAck!=null && feedbackAck.length()>0) {
			request.addAttribute2("feedback_ACK",feedbackAck);
		}
		XmlNode2 response;
		try {
			response=sendRequest(request);
		}
		catch (MpayTimeoutException e) {
			logger.log(Level.WARNING, "postRLK() timeout");
			throw new ServiceException7(e.getMessage(),e);
		}
		// Parse response
		MpayResponse header=new MpayResponse(this,response);
		return header;
	}

	/**
	 * Wysyła do mPay żądanie anulowania transakcji,
	 * gdy transakcja została już potwierdzona.
	 *
	 * @throws ServiceException7 jeśli podczas realizacji polecenia wystąpił błąd
	 */
	MpayResponse postCancel
	( String markerEcho,
	  String transactionLongId,
	  String feedbackCnc
	)
	throws ServiceException7
	{
		// Create new XML request to POST
		XmlElement request=new XmlElement("mrcli2mpReq","");
		header.addFields(request);
		request.addAttribute2("mer_cmd","CNC");
		request.addAttribute2("marker_echo",markerEcho);
		request.addAttribute2("tran_id_long",transactionLongId);
		if (feedbackCnc!=null && feedbackCnc.length()>0) {
			request.addAttribute2("feedback_CNC",feedbackCnc);
		}
		XmlNode2 response;
		try {
			response=sendRequest(request);
		}
		catch (MpayTimeoutException e) {
			logger.log(Level.WARNING, "postCNC() timeout");
			throw new ServiceException7(e.getMessage(),e);
		}
		// Parse response
		MpayResponse header=new MpayResponse(this,response);
		return header;
	}

	/**
	 * Wysyła do mPay polecenie we wskazanym drzewie XML i
	 * zwraca odpowiedź w postaci drzewa XML.
	 *
	 * @throws MpayTimeoutException jeśli wysłanie polecenia przekroczyło dopuszczalny limit czasu
	 * @throws ServiceException7 jeśli wystąpił błąd podczas wysyłania polecenia
	 */
	private XmlNode2 sendRequest(XmlNode2 request) throws MpayTimeoutException, ServiceException7 {

		// These are JVM-wide properties, so they affect every SSL connection in the process; the
		// same JKS file serves as both client key store and trust store.
		System.setProperty("javax.net.ssl.keyStore",this.keyStorePath);
		System.setProperty("javax.net.ssl.keyStorePassword",this.keyStorePassword);
		System.setProperty("javax.net.ssl.trustStore",this.keyStorePath);
		System.setProperty("javax.net.ssl.trustStorePassword",this.keyStorePassword);
		try {
			// Write XML request to byte output stream
			XmlTreeHandler xmlFactory=new XmlTreeHandler();
			// The request is serialized once here only to log it and to know its length for
			// Content-Length; it is serialized again onto the socket below.
			ByteArrayOutputStream byteStream=new ByteArrayOutputStream();
			// Both serializations must use the same encoding, or Content-Length will not match the
			// bytes actually sent.
			xmlFactory.writeXml(request,byteStream,"ISO-8859-2");
			logger.log(Level.INFO, byteStream.toString("ISO-8859-2"));
			URL url=new URL(host);
			URLConnection unsafeConnection=url.openConnection();
			// The custom hostname verifier applies only to https hosts; a plain http host, like
			// the default, skips it.
			if (unsafeConnection instanceof HttpsURLConnection) {
				((HttpsURLConnection)unsafeConnection).setHostnameVerifier(new MpayHostnameVerifier(this));
			}
			this.connection=(HttpURLConnection)unsafeConnection;
			// Set the connection's HTTP attributes
			this.connection.setConnectTimeout(connectTimeoutMs);
			this.connection.setReadTimeout(readTimeoutMs);
			this.connection.setDoOutput(true);
			this.connection.setDoInput(true);
			this.connection.setAllowUserInteraction(false);
			this.connection.setUseCaches(false);
			this.connection.setRequestMethod("POST");
			this.connection.addRequestProperty("Cache-Control","no-cache");
			this.connection.addRequestProperty("Pragma","no-cache");
			this.connection.addRequestProperty("Accept","text/xml");
			this.connection.addRequestProperty("From","pos.client@pos-vendor.example");
			// The whole configured URL is sent as the Host header value.
			this.connection.addRequestProperty("Host",host);
			this.connection.addRequestProperty("User-Agent","PCPOS7");
			this.connection.addRequestProperty("Content-Type","text/xml");
			this.connection.addRequestProperty("Content-Encoding","identity");
			this.connection.addRequestProperty("Content-Length",String.valueOf(byteStream.size()));
			this.connection.connect();
			// Get a connection output stream where to write the POST request
			this.output=new DataOutputStream(this.connection.getOutputStream());
			xmlFactory.writeXml(request,this.output,"ISO-8859-2");
			// Check http response code
			int statusCode=this.connection.getResponseCode();
			if (statusCode!=HttpURLConnection.HTTP_OK) {
				String statusMsg=this.connection.getResponseMessage();
				String msg=String.format("Serwer HTTP mPay zwrócił błąd: \"%d %s\"",
					statusCode,statusMsg==null ? "" : statusMsg);
				throw new ServiceException7(msg);
			}
			// Read the XML object back and parse it back into an XML tree
			// which is more easily accessed...
			XmlTreeHandler responseHandler=new XmlTreeHandler();
			XMLReader xmlParser=XMLReaderFactory.createXMLReader();
			// Do not resolve external entities from the server's response
			xmlParser.setFeature("http://xml.org/sax/features/external-general-entities",false);
			xmlParser.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
			xmlParser.setContentHandler(responseHandler);
			xmlParser.setErrorHandler(responseHandler);
			xmlParser.parse(new InputSource(this.connection.getInputStream()));
			XmlNode2 rootNode=responseHandler.getRootNode();
			byteStream=new ByteArrayOutputStream();
			responseHandler.writeXml(rootNode,byteStream,"ISO-8859-2");
			// The response is logged from a buffer written and decoded as ISO-8859-2.
			logger.log(Level.INFO, byteStream.toString("ISO-8859-2"));
			// The stream is closed and the connection disconnected in the finally block, on
			// success and on an exception alike.
			return rootNode;
		}
		catch (SocketTimeoutException e) {
			throw new MpayTimeoutException();
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			throw new ServiceException7("Błąd podczas odczytu danych z mPay.\nSzczegóły w logu programu.",e);
		}
		finally {
			if (this.output!=null) {
				try {
					this.output.close();
				}
				catch (IOException e) {
					logger.log(Level.WARNING,e.getMessage(),e);
				}
			}
			if (this.connection!=null) {
				this.connection.disconnect();
			}
		}
	}

	/** The configured address of the terminal (MPY_Host). */
	String getHost() {
		return host;
	}
}

/*
 * Signs receipts through a Fiscaltrust REST service and passes the returned identification and
 * signatures to a ReceiptPrinterApi. An instance holds the cash box id, access token, queue prefix
 * and one RestClient, and sendPacket posts a DailyReport to the sign endpoint with them.
 * sendUnsentReceipt builds a correction report, signs it through sendPacket and writes the result
 * to the store. The static sendEchoTest and sendInitPackage build their own short-lived client
 * from their arguments, so they work before any instance exists. Every request carries headers
 * from buildHeaders, and any status other than 200 becomes a ServiceException.
 */
package unnamed;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class FiscaltrustClient {

	private final ByteDecoder decoder;
	private String label = "";
	private RestClient httpClient;
	private Logger2 logger;
	private String queuePrefix;
	private String baseUrl;
	private String cashBoxId = "";
	private String accessToken = "";
	private volatile String cachedKey;
	/**
	 * Static handle set by each constructor call; getInstance returns the most recently built
	 * client, or null if none was built.
	 */
	private static FiscaltrustClient instance;
	/**
	 * Kept from a failed RestClient construction and rethrown by sendPacket while httpClient is
	 * null.
	 */
	private HttpException clientError;
	ReceiptPrinterApi store;

	public FiscaltrustClient(SectionParams sectionParams, String baseUrl, String queuePrefix, String userName, String password, ByteDecoder decoder, XmlExporterProvider xmlExporter, Logger2 log, String cashBoxId, String accessToken, ReceiptPrinterApi store) {

		// Timeouts are configured in seconds, with defaults 10 and 30, and converted to
		// milliseconds below; for example, an absent COM_ReadTimeoutSec gives a 30000 ms read
		// timeout.
		int iConnectTimeoutSec = sectionParams.getIntOr("COM_ConnectTimeoutSec", 10);
		int iReadTimeoutSec = sectionParams.getIntOr("COM_ReadTimeoutSec", 30);
		this.baseUrl = baseUrl;
		this.logger = log;
		this.queuePrefix = queuePrefix;
		this.cachedKey = userName;
		this.label = password;
		this.decoder = decoder;
		this.cashBoxId = cashBoxId;
		this.accessToken = accessToken;
		this.store = store;
		
		// If the REST client cannot be built, the error is printed and kept and httpClient stays null,
		// so later sends throw that error.
		try {
				this.httpClient = new RestClient(baseUrl, iConnectTimeoutSec * 1000, iReadTimeoutSec * 1000, log, xmlExporter);
		} catch (HttpException e) {			
			e.printStackTrace();
			this.clientError = e;
		}

		// Registration happens even when the client failed to build, so getInstance can return an
		// instance whose sends throw clientError.
		instance = this;

	}
	
	public static FiscaltrustClient getInstance() throws DataException2 {
		return instance;
	}

	/**
	 * Stamps the report with this client's cash box id and optionally qualifies its receipt
	 * reference with the queue prefix. It then posts the report to the sign endpoint and returns
	 * the raw response only when the status is 200.
	 */
	public RestResponse sendPacket(DailyReport bo, boolean addPrefixToReceiptId) throws ServiceException, HttpException {

		RestResponse result = null;
		bo.setCashBoxId(this.cashBoxId);
		bo.setPosSystemId("00000000-0000-0000-0000-000000000000");
		
		// The prefix is applied only when addPrefixToReceiptId is false; with true the reference
		// is sent unchanged. For queuePrefix "Q1", reference "123" becomes "Q1:123", while
		// "Q1:123" already contains "Q1:" and is kept, so repeat calls don't double the prefix.
		if (!addPrefixToReceiptId) {
			String receiptId;
		
		if (bo.getReceiptReference().contains(queuePrefix + ":")) {
			receiptId = bo.getReceiptReference();
		} else {
			receiptId = queuePrefix + ":" + bo.getReceiptReference();
		}
			
		bo.setReceiptReference(receiptId);
		}
		
		JsonObject jsonRequest = bo.toJsonObject();
		logger.log(Level.FINER, "Fiscaltrust - Rozpoczecie wysylania pakietu ");
		String url = "/json/v1/sign";

		Object retVal = null;
		{
			int[] expectedCodes = {200};
			// clientError is non-null here, because httpClient is left null only when the
			// constructor's catch ran.
			if (this.httpClient == null) {
				throw this.clientError;
			}
			RestResponse response = this.httpClient.sendRequest(url, jsonRequest, buildHeaders(this.cashBoxId, this.accessToken), expectedCodes, "POST", true);

			if (response.statusCode == 200) {
				
			} else {
				logger.log(Level.SEVERE, "Blad podczas wysylania pakietu do serwisu Fiskaltrust. ErrorCode = " + response.statusCode + ".  ErrorMessage = " + response.body);
				// The exception carries the status, a message naming the endpoint in errorMessage,
				// and the response body as the exception message.
				throw new ServiceException(response.statusCode, "Response " + url + " not as expected ", response.body);
			}

			result = response;
		}

		logger.log(Level.FINER, "Fiskaltrust - Zakonczenie wysylania pakietu ");

		return result;
	}
	
	/**
	 * Posts a fixed echo message through a new client with 10 s connect and 30 s read timeouts, so
	 * no instance is needed. A returned value is always 200, because any other status throws.
	 */
	public static int sendEchoTest(String baseUrl, String cashBoxId, String accessToken, Logger2 log) throws ServiceException, HttpException {

		RestResponse result = null;
		
		int iConnectTimeoutSec = 10;
		int iReadTimeoutSec = 30;
		RestClient httpClient = null;

		try {
			httpClient = new RestClient(baseUrl, iConnectTimeoutSec * 1000, iReadTimeoutSec * 1000, log, null);
		} catch (HttpException e) {			
			e.printStackTrace();
			throw e;
		}
		
		
		JsonObject jsonRequest = new JsonObject().put("Message", "FiscaltrustEchoTest");

		String url = "/json/v1/echo";

		Object retVal = null;
		{
			int[] expectedCodes = {200};
			RestResponse response = httpClient.sendRequest(url, jsonRequest, buildHeaders(cashBoxId, accessToken), expectedCodes, "POST", true);

			if (response.statusCode == 200) {

			} else {
				log.log(Level.SEVERE, "Blad podczas wysylania pakietu do serwisu Fiskaltrust. ErrorCode = " + response.statusCode + ".  ErrorMessage = " + response.body);
				throw new ServiceException(response.statusCode, "Response " + url + " not as expected ", response.body);
			}

			result = response;
		}

		log.log(Level.FINER, "Fiscaltrust - Zakonczenie wysylania pakietu ");

		return result.statusCode;
	}	

	
	/**
	 * Signs an initialization package for the given cash box. success selects the "INIT" reference
	 * and its receipt case; otherwise it uses "OutOfOperation" with a receipt case one higher. The
	 * moment is the local time in ISO format. Like sendEchoTest, it builds its own client and
	 * returns 200 or throws.
	 */
	public static int sendInitPackage(boolean success, String baseUrl, String cashBoxId, String accessToken, String cashboxName, String receiptId, Logger2 log) throws ServiceException, HttpException {

		RestResponse result = null;

		DailyReport initializationIn = new DailyReport(receiptId);
		initializationIn.setCashBoxId(cashBoxId);
		initializationIn.setPosSystemId("00000000-0000-0000-0000-000000000000");
		initializationIn.setTerminalId(cashboxName);
		initializationIn.setUser("Admin");

		initializationIn.setReceiptMoment(LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME));
		
		if (success) {
			initializationIn.setReceiptReference("INIT");
			initializationIn.setReceiptCase(4919338172267102211L);			
		} else {
			initializationIn.setReceiptReference("OutOfOperation");
			initializationIn.setReceiptCase(4919338172267102212L);			
		}
		
		int iConnectTimeoutSec = 10;
		int iReadTimeoutSec = 30;
		RestClient httpClient = null;
		
		try {
			httpClient = new RestClient(baseUrl, iConnectTimeoutSec * 1000, iReadTimeoutSec * 1000, log, null);
		} catch (HttpException e) {			
			e.printStackTrace();
			throw e;
		}
		
		JsonObject jsonRequest = initializationIn.toJsonObject();

		String url = "/json/v1/sign";

		Object retVal = null;
		{
			int[] expectedCodes = {200};
			RestResponse response = httpClient.sendRequest(url, jsonRequest, buildHeaders(cashBoxId, accessToken), expectedCodes, "POST", true);

			if (response.statusCode == 200) {

			} else {
				log.log(Level.SEVERE, "Blad podczas wysylania pakietu do serwisu Fiskaltrust. ErrorCode = " + response.statusCode + ".  ErrorMessage = " + response.body);
				throw new ServiceException(response.statusCode, "Response " + url + " not as expected ", response.body);
			}

			result = response;
		}

		log.log(Level.FINER, "Fiscaltrust - Zakonczenie wysylania pakietu ");
		return result.statusCode;
	}
	
	/**
	 * Signs a correction for an already signed receipt and records the outcome on the store for
	 * the two ids packed into receiptKey. Failures while sending or parsing are logged, not
	 * thrown, so the caller gets the signatures gathered so far, possibly none.
	 */
	public List sendUnsentReceipt(String signedReceiptId,String userName, Value2 receiptKey) throws HttpException, ServiceException {
		
		// Written to the store in the finally block, so if signing fails this placeholder is
		// recorded instead of the server's receipt identification.
		String fiscalId = "UNSENT_CORRECT";
		List signatures = new ArrayList<>();
		RestResponse recv = null;
		
		try {
			
		DailyReport correction = new DailyReport();
		// correction only
		correction.setReceiptCase(4919338172267102215L);
		correction.setReceiptReference(signedReceiptId);
			
		correction.setCashBoxId(this.cashBoxId);
		correction.setPosSystemId("00000000-0000-0000-0000-000000000000");
		correction.setTerminalId(store.getCount().toString());
		correction.setUser(userName);			
		
		correction.setArea(store.getStatus());
		correction.setReceiptMoment(LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME));
	
		// Get fiscal id from fiscaltrust server
		signatures = new ArrayList<>();
	
		recv = null; // Send single receipt to Fiscaltrust server
		// Passing true leaves signedReceiptId as the reference without the queue prefix.
		recv = sendPacket(correction, true);
		
		JsonObject jo = new JsonObject(recv.body);
		fiscalId = jo.getString("ftReceiptIdentification");
	
		// get fiscal data
		JsonArray arrayJsonObject = jo.getJsonArray("ftSignatures");
		for (int i = 0; i < arrayJsonObject.length(); i++) {
			// Each signature is flattened to "type;format;caption;data", the same layout
			// sendReceipt produces, before it goes to printList.
			Long ftSignatureType = Long.valueOf(arrayJsonObject.getJsonObject(i).getLong("ftSignatureType"));
			Long ftSignatureFormat = arrayJsonObject.getJsonObject(i).getLong("ftSignatureFormat");
			String caption = arrayJsonObject.getJsonObject(i).getString("Caption");
			String data = arrayJsonObject.getJsonObject(i).getString("Data");
			signatures.add(ftSignatureType + ";" + ftSignatureFormat + ";" + caption + ";" + data);
		}
	
		if (receiptKey != null)	{
			try {			
				// receiptKey is unpacked into two ints in the order SendingLoop packs them with
				// pairId: index 0 is the POS id and index 1 the receipt id.
				store.printList(signatures, UdrIdFactoryProvider.create().getIntArray(receiptKey)[0], UdrIdFactoryProvider.create().getIntArray(receiptKey)[1]);
			} catch (DataException e) {				
				e.printStackTrace();
				logger.log(Level.WARNING, e.getMessage());
				logger.log(Level.WARNING, e.getStackTrace().toString());
			}	
		}
		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.WARNING, e.getMessage());
			logger.log(Level.WARNING, e.getStackTrace().toString());
		} finally {
		
			try {
				// Runs whether or not signing succeeded, so the receipt's row gets either the
				// server identification or the placeholder.
				store.printRow(UdrIdFactoryProvider.create().getIntArray(receiptKey)[0], UdrIdFactoryProvider.create().getIntArray(receiptKey)[1], fiscalId);
			} catch (DataException e) {
				e.printStackTrace();
				logger.log(Level.WARNING, e.getMessage());
				logger.log(Level.WARNING, e.getStackTrace().toString());
				}
		} 
		
		return signatures;
	}

	/**
	 * @param cashBoxId   cash box id
	 * @param accessToken REST API access token
	 * @return headers for Fiscaltrust REST client
	 */

	private static HttpHeader2[] buildHeaders(String cashBoxId, String accessToken) {


		// The cashboxid and accesstoken headers go out only when both values are non-empty; if
		// either is empty, for example a blank token, only the content-type header is sent.
		if (cashBoxId.length() > 0 && accessToken.length() > 0) {
			HttpHeader2[] headers = new HttpHeader2[3];
			headers[0] = new HttpHeader2("content-type", "application/json");
			if (cashBoxId.length() > 0) {
				headers[1] = new HttpHeader2("cashboxid", cashBoxId);
			}
			if (accessToken.length() > 0) {
				headers[2] = new HttpHeader2("accesstoken", accessToken);
			}

			return headers;
		} else {
			HttpHeader2[] headers = new HttpHeader2[1];
			headers[0] = new HttpHeader2("content-type", "application/json");

			return headers;
		}
	}

	/**
	 * Returns the store that was passed to the constructor.
	 */
	public ReceiptPrinterApi getStore() throws ConfigException2 {
		return store;
	}


	
}

/*
 * An HTTP client for a REST receipt service that posts receipts as JSON and pings the service.
 * Before each send, the receipt is stamped with timeoutSeconds and posNumber. Two headers are
 * attached: content-type, and a token built from the prefix, the current timestamp and a SHA-256
 * hash. Any status other than 201 is thrown as a ServerException2. The most recently constructed
 * client is kept in a static field for getInstance.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.security.MessageDigest;
import java.util.logging.Level;

import lombok.SneakyThrows;

public class PcParagonClient {

	private final ByteDecoder encoder;
	private int timeoutSeconds;
	private volatile int posNumber;
	private String tokenPrefix = "";
	private RestClient connection;
	private Logger2 logger;
	private String serviceUrl;
	private String apiKey;
	/**
	 * Overwritten by every constructor call, so getInstance returns the most recently built
	 * client.
	 */
	private static PcParagonClient instance;

	public PcParagonClient(final String url, final int connectTimeout, final int readTimeout,
			final String timeoutSecondsText, final int posNumber, final String tokenPrefix, final String apiKey,
			final ByteDecoder encoder, final XmlExporterProvider exporterProvider, final Logger2 logger) {
		// A failed connection is reported at once as an unchecked exception, so connection is
		// never left null.
		try {
			connection = new RestClient(url, connectTimeout, readTimeout, logger, exporterProvider);
		} catch (final HttpException e) {
			throw new IllegalStateException(e);
		}
		this.logger = logger;
		// When the text is null, timeoutSeconds stays 0.
		if (timeoutSecondsText != null)
			timeoutSeconds = Integer.parseInt(timeoutSecondsText);
		this.posNumber = posNumber;
		this.tokenPrefix = tokenPrefix;
		this.apiKey = apiKey;
		this.encoder = encoder;
		instance = this;
	}

	public PcParagonClient(final SectionParams params, final String serviceUrl, final String timeoutSecondsText,
			final int posNumber, final String tokenPrefix, final String apiKey, final ByteDecoder encoder,
			final XmlExporterProvider exporterProvider, final Logger2 logger) {
		// Timeouts are read in seconds with defaults of 10 and 30, then multiplied by 1000 for
		// RestClient, so 10 becomes 10000.
		final int connectTimeout = params.getIntOr("COM_ConnectTimeoutSec", 10);
		final int readTimeout = params.getIntOr("COM_ReadTimeoutSec", 30);
		this.serviceUrl = serviceUrl;
		this.logger = logger;

		// Unlike the other constructor, null text here makes Integer.parseInt throw
		// NumberFormatException.
		timeoutSeconds = Integer.parseInt(timeoutSecondsText);
		this.posNumber = posNumber;
		this.tokenPrefix = tokenPrefix;
		this.apiKey = apiKey;
		this.encoder = encoder;
		try {
			connection = new RestClient(serviceUrl, connectTimeout * 1000, readTimeout * 1000, logger,
					exporterProvider);
		} catch (final HttpException e) {
			e.printStackTrace();
		}
		instance = this;
	}

	public RestResponse send(final ReceiptRecord3 receipt) throws ServerException2, HttpException {
		// The receipt gets timeoutSeconds and posNumber before toJson is called.
		receipt.setAttempts(timeoutSeconds);
		receipt.setSequenceNumber(posNumber);
		final JsonObject x = receipt.toJson();
		logger.log(Level.FINER, "Rozpoczecie wysylania paragonu nr: " + receipt.getDocNo());
		// Only 201 is passed as an expected status, and a new token is built for every send.
		final RestResponse response = connection.sendRequest("/restpos/api1/receipt", x, buildHeaders(),
				new int[] { 201 }, "POST", true);
		// A reply other than 201 is logged with its status and body, then thrown with the body as
		// the exception message.
		if (response.statusCode == 201)
			logger.log(Level.FINER, "Zakonczenie wysylania paragonu nr: " + receipt.getDocNo());
		else {
			logger.log(Level.SEVERE,
					"Blad podczas wysylania paragonu nr: " + receipt.getDocNo() + " do serwisu PcParagon. ErrorCode = "
							+ response.statusCode + ".  ErrorMessage = " + response.body);
			throw new ServerException2(response.statusCode, "Odpowiedz z serwisu PcParagon niezgodna z oczekiwan\u0105 ",
					response.body);
		}
		return response;
	}

	private HttpHeader2[] buildHeaders() {
		final HttpHeader2[] headers = new HttpHeader2[2];

		headers[0] = new HttpHeader2("content-type", "application/json");
		// The token is rebuilt on every call because it embeds the current time.
		headers[1] = new HttpHeader2("token", buildToken());
		return headers;
	}

	@SuppressWarnings("static-access")
	private String buildToken() {
		String result = "";
		// A 14-digit timestamp to the second, shared by the hash input and the token text.
		final String date = DateFactory.now().format2("yyyyMMddHHmmss");
		// If the API key is null or blank after trimming, no token is built.
		if ((apiKey == null) || (apiKey.trim().length() == 0))
			return "";

		final String token;
		try {
			final MessageDigest digest = MessageDigest.getInstance("SHA-256");
			// The hash covers prefix + timestamp + key, while the token sends prefix + timestamp +
			// encoded hash, so the key itself does not travel in the header.
			final String input = tokenPrefix + date + apiKey;
			digest.update(input.getBytes("UTF-8"));
			// The 32-byte digest is turned into text by the injected ByteDecoder.
			token = encoder.decode(digest.digest());
			result = tokenPrefix + date + token;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static PcParagonClient getInstance() {
		return instance;
	}

	@SneakyThrows
	public PingResult checkConnection() {
		logger.log(Level.FINER, "Rozpoczecie sprawdzania połączenia z modułem PC-Paragon");
		// The ping endpoint accepts either 200 or 201.
		final RestResponse response = connection.getRequest("/restpos/api1/ping", new int[] { 200, 201 }, true);
		// Both statuses accepted by the request count as success here.
		if (response.statusCode == 200 || response.statusCode == 201)
			logger.log(Level.FINER, "Zakonczenie sprawdzania połączenia z modułem PC-Paragon");
		else {
			logger.log(Level.SEVERE, "Blad sprawdzania połączenia z modułem PC-Paragon. ErrorCode = "
					+ response.statusCode + ".  ErrorMessage = " + response.body);
			throw new ServerException2(response.statusCode, "Odpowiedz z serwisu PcParagon niezgodna z oczekiwan\u0105 ",
					response.body);
		}

		final ObjectMapper mapper = new ObjectMapper();
		try {
			// Jackson maps the reply body onto PingResult.
			return mapper.readValue(response.body, PingResult.class);
		} catch (final JsonMappingException e) {
			e.printStackTrace();
		} catch (final JsonProcessingException e) {
			e.printStackTrace();
		}
		return null;
	}
}

/*
 * Talks to the Przelewy24 REST API for one BLIK payment. The calls run in order: register returns
 * a token, chargeBlik takes that token and the customer's code and returns an orderId, and verify
 * checks that orderId. Register and verify each carry a SHA-384 sign built from a JSON string that
 * includes the crc. Every call goes through send, which sends the payload as JSON with a Basic
 * auth header built from posId:secretId. Send wraps the reply in GatewayResponse, so any non-2xx
 * status comes back as TerminalError.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;

import javax.net.ssl.HttpsURLConnection;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Klient do komunikacji z serwisem Przelewy24
 */
class Przelewy24Client {

	/**
	 * Fixed values sent with every register call; currencyCode also goes into verify and into both
	 * signs.
	 */
	private final String countryCode = "PL";
	private final String currencyCode = "PLN";
	private final String languageCode = "pl";
	private final String returnUrl = "https://przelewy24.pl";	
	
	// parametry inicjalizacji
	private final Logger2 logger;
	private String baseUrl;
	private String authHeader;
	private int merchantId;
	private int posId;
	private String defaultEmail;
	private String crc;

	/**
	 * Used for both the connect timeout and the read timeout in send.
	 */
	private int timeoutMillis = 5000;

	Przelewy24Client(Logger2 logger, String baseUrl, int merchantId, int posId, String defaultEmail, String crc, String secretId) {
		
		this.logger = logger;
		this.baseUrl = baseUrl;
		this.merchantId = merchantId;
		this.posId = posId;
		this.defaultEmail = defaultEmail;
		this.crc = crc;		
		// Built once here; these Base64 credentials go unchanged into the Authorization header of
		// every request.
		this.authHeader = "Basic " + TextUtils2.encodeBase64(posId + ":" + secretId );
	}
	
	public GatewayResponse register(String sessionId, String email, INumber amount, String description) throws TerminalError {
	
		JsonObject payload = new JsonObject();
		
		payload.put("merchantId", merchantId);
		payload.put("posId", posId);
		payload.put("sessionId", sessionId);
		payload.put("amount", toMinorUnits(amount));
		payload.put("currency", currencyCode);		
		payload.put("description", description);
		// A null or empty email falls back to the configured defaultEmail, which is what happens
		// when the customer declines the email dialog.
		payload.put("email", (email == null || email.length() == 0) ? defaultEmail : email);
		payload.put("country", countryCode);
		payload.put("language", languageCode);
		payload.put("urlReturn", returnUrl);
		// The sign is computed from the same minor-unit amount sent in the payload, so the signed
		// amount matches the amount field.
		payload.put("sign", buildRegisterSign(sessionId, toMinorUnits(amount)));

		return send(buildRegisterUrl(), HttpMethod4.POST, payload);
	}
	
	public GatewayResponse verify(String sessionId, INumber amount, int orderId) throws TerminalError {
		
		JsonObject payload = new JsonObject();
		
		payload.put("merchantId", merchantId);
		payload.put("posId", posId);
		payload.put("sessionId", sessionId);
		payload.put("amount", toMinorUnits(amount));
		payload.put("currency", currencyCode);
		payload.put("orderId", orderId);		
		// Unlike register, the verify sign includes orderId instead of merchantId.
		payload.put("sign", buildVerifySign(sessionId, orderId, toMinorUnits(amount)));

		return send(buildVerifyUrl(), HttpMethod4.PUT, payload);
	}
	
	/**
	 * The charge call takes the token from the register reply, and its payload carries no sign.
	 */
	public GatewayResponse chargeBlik(String token, String blikCode) throws TerminalError {	
		
		JsonObject payload = new JsonObject();
		
		payload.put("token", token);
		payload.put("blikCode", blikCode);		

		return send(buildBlikUrl(), HttpMethod4.POST, payload);	
	}

	
	
	private String buildRegisterUrl() {
		return String.format(baseUrl + "/api/v1/transaction/register");
	}
	
	private String buildVerifyUrl() {
		return String.format(baseUrl + "/api/v1/transaction/verify");
	}

	private String buildBlikUrl() {
		return String.format(baseUrl + "/api/v1/paymentMethod/blik/chargeByCode");
	}	
	
	/**
	 * Converts the amount to the smallest currency unit through INumber.asInt; for example, 12.34
	 * times 100 gives 1234 groszy.
	 */
	private int toMinorUnits(INumber amount) {
		return amount.multiply(TNumbersFactory.HUNDRED).asInt();
	}
	
	/**
	 * Hashes a compact JSON string such as
	 * {"sessionId":"57/314","merchantId":1000,"amount":1234,"currency":"PLN","crc":...}. Key order
	 * and spacing are fixed by the format string, so changing either changes the sign.
	 */
	private String buildRegisterSign(String sessionId, int minorAmount) {
		String line = String.format("{\"sessionId\":\"%s\",\"merchantId\":%d,\"amount\":%d,\"currency\":\"%s\",\"crc\":\"%s\"}",
				 sessionId,
				 merchantId,
				 minorAmount,
				 currencyCode,
                 crc
				);
		return sha384Hex(line);
	}
	
	private String buildVerifySign(String sessionId, int orderId, int minorAmount) {
		String line = String.format("{\"sessionId\":\"%s\",\"orderId\":%d,\"amount\":%d,\"currency\":\"%s\",\"crc\":\"%s\"}",
				 sessionId,
				 orderId,
				 minorAmount,
				 currencyCode,
                 crc
				);
		return sha384Hex(line);		
	}	
	
	/**
	 * SneakyThrows lets this method throw the checked Exception below without declaring it, so a
	 * missing SHA-384 provider comes out as that generic Exception.
	 */
	@SneakyThrows
	private String sha384Hex(String data) {

		String s = new String();
		
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-384");

			byte[] digest = md.digest(data.getBytes());

			// Lower-case hex of the 48-byte digest: two digits per byte, 96 characters.
			s = StringUtils.toHex(digest).toLowerCase();

		} catch (NoSuchAlgorithmException e) {
			throw new Exception("Błąd generowanie CRC", e);
		}
		
		return s;
	}	
	
	/**
	 * Makes one blocking request: writes the JSON body when command is non-null, reads the whole
	 * reply and hands the status and text to GatewayResponse, which decides success.
	 */
	@SneakyThrows
	private GatewayResponse send(String url, HttpMethod4 method, JsonObject command) throws TerminalError {
		
		GatewayResponse response = null;
		
		try {
			URL requestUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
			// Only HTTPS connections get the hostname verifier; a plain http baseUrl skips it.
			if (connection instanceof HttpsURLConnection) {
				HttpsURLConnection secureConnection = ((HttpsURLConnection) connection);
				secureConnection.setHostnameVerifier(new StrictHostnameVerifier(this));
			}
			connection.setConnectTimeout(timeoutMillis);
			connection.setReadTimeout(timeoutMillis);
			connection.setDoOutput((command != null));
			connection.setDoInput(true);
			connection.setRequestMethod(method.toString());
			
			connection.setRequestProperty("Authorization", authHeader);	
			connection.setRequestProperty("Content-Type", "application/json");
			
			int responseCode;

			logger.log(Level.FINE, "-> " + method.toString() + " " + url);
			if (command != null) {
				logger.log(Level.FINE, "   " +  command.toString());
				DataOutputStream out = new DataOutputStream(connection.getOutputStream());
				out.write(command.toString().getBytes(StandardCharsets.UTF_8));
				out.flush();
				out.close();				
			}

			responseCode = connection.getResponseCode();

			InputStream inputStream = null;
			// Non-2xx replies are read from the error stream, so the gateway's error JSON still
			// reaches GatewayResponse.
			if (responseCode == 200 || responseCode == 201 || responseCode == 202) {
				inputStream = connection.getInputStream();
			} else {
				inputStream = connection.getErrorStream();
			}
			BufferedReader in = null;
			String textResponse = new String();
			try {
				in = new BufferedReader(new InputStreamReader(inputStream));
				String line;
				// Lines are joined without separators, which leaves JSON readable but drops its
				// line breaks.
				while ((line = in.readLine()) != null)
					textResponse = textResponse + line;
			} finally {
				// The finally block closes the reader and disconnects even when reading fails.
				if (in != null)
					in.close();
				connection.disconnect();
			}

			logger.log(Level.FINE, "<- [" + responseCode +"] " + textResponse);
			
			response = new GatewayResponse(responseCode, textResponse);
			
		} catch(TerminalError e) {
			throw e;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Błąd komunikacji: " + e.getLocalizedMessage(), e);

			throw new Exception("Błąd komunikacji: \n" + e.getMessage());
			
		}
		return response;		
	}



}

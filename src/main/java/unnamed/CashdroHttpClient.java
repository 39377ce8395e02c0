package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.logging.Level;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

// Implementation of the protocol driver that communicates with CashDRO over
// HTTPS.
class CashdroHttpClient implements CashdroClient {

	// Parent device that owns this client and provides logging services.
	CashDroPaymentDevice device;

	// Target address of the CashDRO instance (host, optionally with port).
	String host;

	// Default HTTPS port.
	int port = 443;

	// Credentials and POS identifier sent with each request.
	String name;
	String password;
	String posId;

	CashdroHttpClient(CashDroPaymentDevice device, String host, String name, String password, String posId) {
		this.device = device;
		this.host = host;
		this.name = name;
		this.password = password;
		this.posId = posId;
	}

	@Override
	public JsonObject runOperation(CashdroOperation op) throws IOException, KeyManagementException,
			NoSuchAlgorithmException {
		device.logger.log(Level.FINE, "-> runOperation()");
		StringBuilder url = new StringBuilder(String.format("https://%s/Cashdro3WS/index.php?", host));
		url.append(String.format("operation=%s", op.type.toString()));
		if (!op.buildParameters().isEmpty()) {
			url.append("&");
			url.append(op.buildParameters());
		}
		String theUrl = url.toString();
		// The password is masked before the URL is written to the log.
		device.logger.log(Level.FINEST, "-> " + theUrl.replaceAll("password=[^&]*", "password=*****"));
		JsonObject json = sendAndReceive(theUrl);
		device.logger.log(Level.FINEST, "<- " + json.toString());
		device.logger.log(Level.FINE, "-> runOperation()");
		return json;
	}

	// Opens a secured connection to the CashDRO REST endpoint using the
	// supplied URL and returns the JSON payload contained in the response.
	private JsonObject sendAndReceive(String urlString) throws IOException, KeyManagementException,
			NoSuchAlgorithmException {
		device.logger.log(Level.FINE, "-> sendAndReceive()");

		// Create a trust manager that does not validate certificate chains
		TrustManager[] trustAllCerts = new TrustManager[] { new TrustAllCertificates(this) };

		// Create a host name verifier that does not require host names to match the certificate
		HostnameVerifier allHostsValid = new AcceptAllHostnames2(this);

		// Use the all-trusting trust manager for the connection to the device only
		SSLContext sc = SSLContext.getInstance("SSL");
		sc.init(null, trustAllCerts, new SecureRandom());

		URL url = new URL(urlString);
		HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
		urlConnection.setSSLSocketFactory(sc.getSocketFactory());
		urlConnection.setHostnameVerifier(allHostsValid);
		InputStream in = urlConnection.getInputStream();

		try {
			BufferedReader rd = new BufferedReader(new InputStreamReader(in, Charset.forName("UTF-8")));
			String jsonText = readAll(rd);
			JsonObject json = new JsonObject(jsonText);
			device.logger.log(Level.FINE, "<- sendAndReceive()");
			return json;
		} finally {
			in.close();
		}
	}

	// Reads all characters available on the provided reader and returns them
	// as a string.
	private String readAll(Reader rd) throws IOException {
		device.logger.log(Level.FINE, "-> readAll()");
		StringBuilder sb = new StringBuilder();
		int cp;
		while ((cp = rd.read()) != -1) {
			sb.append((char) cp);
		}
		String text = sb.toString();
		text = text.replaceAll("\\\"\\{", "\\{");
		text = text.replaceAll("\\}\\\"", "\\}");
		text = text.replaceAll("\\\\", "");
		device.logger.log(Level.FINE, "<- readAll()");
		return text;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public String getPosId() {
		return posId;
	}
}

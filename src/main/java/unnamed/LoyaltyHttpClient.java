/*
 * Sends JSON requests to the loyalty server and turns responses into ServerResponse objects or
 * exceptions. Each call builds and closes its own HTTP client using the default SSL context.
 * Encrypted calls pass the body through the shared AuthToken in both directions and add its bearer
 * token. Statuses other than success become ApiErrorException and transport problems become
 * CommunicationException2. A certificate-path failure gets exactly one retry.
 */
package unnamed;

import java.net.URI;
import java.util.logging.Level;

import javax.net.ssl.SSLContext;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import lombok.SneakyThrows;

public class LoyaltyHttpClient {

	private final Logger2 logger;

	private String baseUrl;

	/**
	 * Both timeouts are in milliseconds and are applied per request through RequestConfig.
	 */
	private final int connectTimeout = 2000;

	private final int socketTimeout = 5000;
	private AuthToken authToken;

	public LoyaltyHttpClient(Logger2 logger, AuthToken authToken, String baseUrl) {
		super();
		this.logger = logger;
		this.authToken = authToken;
		this.baseUrl = baseUrl;
	}

	public ServerResponse sendRequest(HttpMethod2 method, String path, JsonObject json, boolean encrypted) {
		// The public entry point always allows the single certificate retry.
		return sendRequest(method, path, json, encrypted, true);
	}

	/**
	 * SneakyThrows lets the checked ApiErrorException and CommunicationException2 escape without a
	 * throws clause.
	 */
	@SneakyThrows
	private ServerResponse sendRequest(HttpMethod2 method, String path, JsonObject json, boolean encrypted, boolean retry) {
		logger.log(Level.FINEST, "-> " + method + " " + path);
		logger.log(Level.FINEST, json.toString(2));

		String payload;
		if (encrypted) {
			payload = authToken.encrypt(json.toString());
			logger.log(Level.FINEST, payload);
		} else {
			payload = json.toString();
		}

		SSLContext sslcontext;

		CloseableHttpClient httpclient = null;
		CloseableHttpResponse closeableResponse = null;

		try {
			sslcontext = SSLContext.getDefault();

			SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(sslcontext,
					SSLConnectionSocketFactory.getDefaultHostnameVerifier());

			Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.INSTANCE).register("https", sslsf).build();
			
			// A fresh pooling manager and client per call means no connection is reused between
			// requests; both are closed in finally.
			PoolingHttpClientConnectionManager ccm = new PoolingHttpClientConnectionManager(socketFactoryRegistry);
			
			httpclient = HttpClientBuilder.create()
					.setSSLContext(sslcontext)
					.setConnectionManager(ccm)
					.build();
			
			
			RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(connectTimeout)
					.setSocketTimeout(socketTimeout).build();
			HttpEntityEnclosingRequestBase httpRequest = null;
			// Only POST and PATCH produce a request object.
			switch (method) {
			case POST:
				httpRequest = new HttpPost();
				break;
			case PATCH:
				httpRequest = new HttpPatch();
				break;
			default:
				break;
			}

			httpRequest.setConfig(requestConfig);
			httpRequest.setURI(new URI(baseUrl).resolve(path));

			httpRequest.addHeader("Cache-Control", "no-cache");
			httpRequest.addHeader("Pragma", "no-cache");
			httpRequest.addHeader("User-Agent", "PC-POS");
			// Encrypted bodies are sent as application/text with the bearer token; plain bodies go
			// as JSON without authorization.
			if (encrypted) {
				httpRequest.addHeader("Content-Type", "application/text");
				httpRequest.addHeader("Authorization", "Bearer " + authToken.getToken());
			}
			else {
				httpRequest.addHeader("Content-Type", "application/json");
			}

			httpRequest.setEntity(new StringEntity(payload));

			closeableResponse = httpclient.execute(httpRequest);
			int statusCode = closeableResponse.getStatusLine().getStatusCode();
			// The body is read fully into a string before any decryption or logging.
			String entityString = EntityUtils.toString(closeableResponse.getEntity());

			// Only 200 and 400 bodies are decrypted, so an encrypted call answered with 201 keeps
			// its body as received.
			if (statusCode == 200 || statusCode == 400) {
				entityString = encrypted ? authToken.decrypt(entityString) : entityString;
			}
			
			ServerResponse response = new ServerResponse(this, statusCode, entityString);
			logger.log(Level.FINEST, "<- [" + response.getStatusCode() + "]");
			if (entityString.length() > 0) {
				logger.log(Level.FINEST, response.toLogString());
			}

			// throwIfError gets the first chance to throw; after it, any status other than 200 or
			// 201 becomes an ApiErrorException carrying the code.
			response.throwIfError();

			if (statusCode == 200 || statusCode == 201) {
				return response;
			} else {
				throw new ApiErrorException(statusCode);
			}
		} catch (ApiErrorException e) {
			// Errors that already have these types are logged and rethrown unchanged rather than
			// wrapped.
			logger.log(Level.WARNING, e.getMessage(), e);
			throw e;

		} catch (CommunicationException2 e) {
			logger.log(Level.WARNING, e.getMessage(), e);
			throw e;

		} 
		catch (Exception e) {
			// retry when the certificate chain could not be verified
			String errMsg = e.getLocalizedMessage();
			// The second attempt passes retry as false, so a persistent trust-anchor failure is
			// retried once and then wrapped like any other error.
			if (retry && errMsg != null && errMsg.contains("Trust anchor for certification path not found")) {
				logger.log(Level.WARNING, "Problem z certyfikatem, ponowna pr\u00f3ba", e);
				return sendRequest(method, path, json, encrypted, false);
			}
			
			logger.log(Level.WARNING, e.getMessage(), e);
			throw new CommunicationException2("B\u0142\u0105d podczas odczytu danych z serwera.", e);
		} catch (Throwable e) {
			logger.log(Level.WARNING, e.getMessage(), e);
			throw new CommunicationException2("B\u0142\u0105d podczas odczytu danych z serwera.", e);
		}
		finally {
			// By Java finally semantics, an exception thrown while closing replaces any returned
			// response or pending exception.
			try {
				if (closeableResponse != null)
					closeableResponse.close();
				if (httpclient != null)
					httpclient.close();
			} catch (Exception e) {
				throw new CommunicationException2("B\u0142\u0105d podczas odczytu danych z serwera.", e);
			}
		}
	}
}

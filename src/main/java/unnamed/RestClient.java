/*
 * HTTP client bound to one base URL with fixed connect and read timeouts. sendRequest writes a
 * JSON body through HttpURLConnection, executeRequest sends a string by POST or PATCH through
 * Apache HttpClient with optional KeyTokenPair encryption, and getRequest issues a GET. All three
 * accept a status of 200 or one from the caller's expected list and return the code and body text
 * as a RestResponse. Other statuses and transport failures become HttpException, which
 * executeRequest throws without declaring it.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Level;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class RestClient {
	private final String baseUrl;
	/**
	 * Both timeouts are in milliseconds and go to HttpURLConnection and to RequestConfig, where 0
	 * means waiting without limit.
	 */
	private final int connectTimeout;
	private final int readTimeout;
	private final Logger2 log;
	private final XmlExporterProvider serializer;
	public RestClient(String baseUrl, int connectionTimeoutMs, int readTimeoutMs, Logger2 log, XmlExporterProvider serializer) throws HttpException {
		this.baseUrl = baseUrl;
		this.connectTimeout = connectionTimeoutMs;
		this.readTimeout = readTimeoutMs;
		this.log = log;
		this.serializer = serializer;
	}
	/**
	 * Path is appended to baseUrl by string concatenation, or baseUrl is used alone when path is
	 * null. Headers and expectedStatuses are iterated directly, so both must be non-null arrays.
	 */
	public RestResponse sendRequest(String path, JsonObject content, HttpHeader2[] headers, int[] expectedStatuses, String requestMethod, boolean logResponseBody) throws HttpException {
		try {
			String data = content.toString();
			URL url;
			if (path != null) {
				url = new URL(baseUrl + path);
			} else {
				url = new URL(baseUrl);
			}
			log.log(Level.FINEST, "-> "+requestMethod+" "  + url);
			if(data.length()>0) {
			    log.log(Level.FINEST, data);
			}
			URLConnection urlcon = url.openConnection();
			// The cast holds for http and https URLs. Any other scheme fails here and surfaces as
			// the generic read-error HttpException.
			HttpURLConnection connection = (HttpURLConnection) urlcon;
			connection.setConnectTimeout(this.connectTimeout);
			connection.setReadTimeout(this.readTimeout);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setAllowUserInteraction(false);
			connection.setUseCaches(false);
			connection.setRequestMethod(requestMethod);
			connection.setRequestProperty("Cache-Control", "no-cache");
			connection.setRequestProperty("Pragma", "no-cache");
			connection.setRequestProperty("User-Agent", "PcmPlatform");
			connection.setRequestProperty("Content-Length", Integer.toString(content.getLength()));
			for (HttpHeader2 header : headers) {
				connection.setRequestProperty(header.name,  header.value);
			}
			connection.connect();
			try {
			DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
			dos.write(data.getBytes("UTF-8"));
			dos.flush();
			// Reading the status code completes the request. A status outside the accepted set is
			// thrown here, before any body is read.
			int responseCode = connection.getResponseCode();
			boolean ok = isExpectedStatus(expectedStatuses, responseCode);
			if (!ok) {
				String msg = connection.getResponseMessage();
				if (msg == null)
					msg = "";
				String err = String.format("Serwer zwrócił błąd: \"%d %s\"", responseCode, msg);
				HttpException ex = new HttpException(err, responseCode);
				throw ex;
			}
			InputStream result;
			// Statuses below 400 read the normal stream. A 4xx or 5xx status reaches this point
			// only when it is listed as expected, and its body comes from the error stream, or
			// from an empty stream when there is none.
			if (responseCode < 400) {
				result = connection.getInputStream();
			} else {
				result = connection.getErrorStream();
				if (result == null)
					result = new ByteArrayInputStream(new byte[0]);
			}
			StringBuilder dis = new StringBuilder();
			BufferedReader ir = new BufferedReader(new InputStreamReader(result, "UTF-8"));
			String str = null;
			// readLine drops line breaks, so a body of a, newline, b is kept as ab.
			while ((str = ir.readLine()) != null) {
				dis.append(str);
			}
			if (logResponseBody) {
				log.log(Level.FINEST, "<- "+responseCode+", Body: " + dis.toString());
			} else {
				log.log(Level.FINEST, "<- "+responseCode);
			}
			if (!ok) {
				String msg = connection.getResponseMessage();
				if (msg == null)
					msg = "";
				String err = String.format("Serwer zwrócił błąd: \"%d %s\", Error message: \"%s\"", responseCode, msg, dis.toString());
				HttpException ex = new HttpException(err, responseCode);
				throw ex;
			}
            // The output stream is closed only on this success path, while the disconnect in the
            // finally block runs on every path.
            dos.close();
			return new RestResponse(this, responseCode, dis.toString());
			} finally {
				connection.disconnect();
			}

		} catch (HttpException he) {
			// HttpExceptions keep their status code and are rethrown after logging.
			log.log(Level.WARNING, he.getMessage(), he);
			throw he;
		} catch (SocketTimeoutException e) {
			log.log(Level.WARNING, "SocketTimeoutException", e);
			// Timeouts here, and any other Throwable below, are wrapped with status code 0.
			HttpException he = new HttpException("Timeout oczekiwania na serwer.", e);
			throw he;
		} catch (Throwable e) {
			log.log(Level.WARNING, e.getMessage(), e);
			HttpException he = new HttpException("Błąd podczas odczytu danych z serwera.", e);
			throw he;
		}
	}

	/**
	 * Resolves path against baseUrl and sends content with the given method. When keyToken is
	 * present, the body is encrypted, and the response is decrypted only if jsonContent is also
	 * true. Any exception, including a checked one, reaches the caller through sneakyThrow.
	 */
	public RestResponse executeRequest(String path, String content, RequestMethod method, KeyTokenPair keyToken, boolean jsonContent, HttpHeader2[] headers, int[] expectedStatuses, boolean logResponseBody) {
		try {
			log.log(Level.FINEST, "-> "+baseUrl+path);
			log.log(Level.FINEST, content);
			String transmitData;
			if(keyToken!=null) {
				transmitData = keyToken.encrypt(content);
			} else {
				transmitData = content;
			}
			CloseableHttpClient httpclient = null;			
			CloseableHttpResponse response = null;
			try {				
			    // A new HttpClient is created for each call and closed in the finally block
			    // together with the response.
			    httpclient = HttpClients.createDefault();
			    RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(connectTimeout).setSocketTimeout(readTimeout).build();
			    HttpEntityEnclosingRequestBase m = null;
			    switch(method) {
			    	case POST: {
			    		m = new HttpPost();
			    		break;
			    	}
			    	case PATCH: {
			    		m = new HttpPatch();
			    		break;
			    	}
			    	default:
			    		break;
			    }
			    m.setConfig(requestConfig);
			    // URI.resolve follows relative-reference rules. A base ending in api/ plus orders
			    // gives api/orders, a base ending in api gives orders in place of api, and a path
			    // starting with a slash replaces the whole base path.
			    m.setURI(new URI(baseUrl).resolve(path));
			    m.addHeader("Cache-Control", "no-cache");
			    m.addHeader("Pragma", "no-cache");
			    m.addHeader("User-Agent", "PcmPlatform");
			    for (HttpHeader2 header : headers) {
					m.addHeader(header.name,  header.value);
				}
			    // The request body is always encoded as UTF-8.
			    m.setEntity(new StringEntity(transmitData, "UTF-8"));
			    response = httpclient.execute(m);
			    int responseCode = response.getStatusLine().getStatusCode();
			    String responseString = "";
			    try {
			    	// A failure reading or decrypting the body is swallowed only for an unaccepted
			    	// status, so the status error below still reports the code. For an accepted
			    	// status, the failure is rethrown and wrapped as a read error.
			    	responseString = EntityUtils.toString(response.getEntity());
				  	if(keyToken!=null && jsonContent) {
				    	responseString = keyToken.decrypt(responseString);
				    }
			    } catch(Exception ex) {
			    	ex.printStackTrace();
			    	if (isExpectedStatus(expectedStatuses, responseCode)) throw ex;
				}
			    if (logResponseBody) {
					log.log(Level.FINEST, "<- "+responseCode+", Body: " + responseString);
				}
			    boolean ok = isExpectedStatus(expectedStatuses, responseCode);
			    if (!ok) {
			    	// Known codes add the message of their RegistrationErrorCode to the error
			    	// text, while other codes give only the number.
			    	RegistrationErrorCode errorCode = RegistrationErrorCode.fromCode(responseCode);
				    String errorMessage = "";
				    if(errorCode != null)
				    {
				    	errorMessage = " - " + errorCode.getMessage();				    	
				    }
					String err = String.format("Serwer zwrócił błąd: \"%d\"%s", responseCode, errorMessage );
					HttpException ex = new HttpException(err, responseCode);
					throw ex;
				}
			    return new RestResponse(this, responseCode, responseString);
			} catch(HttpException thex) {
				// Status errors pass through unchanged. Every other exception is logged and
				// wrapped with status 0.
				throw thex;
			} catch(Exception e) {
				log.log(Level.WARNING, "Exception ", e);
				HttpException ex = new HttpException("Bład podczas odczytu danych z serwera",e);
				throw ex;
			} finally {
				try {
					// An exception thrown while closing replaces whatever the try block returned
					// or threw.
					if(response!=null) response.close();
					if(httpclient!=null) httpclient.close();
				} catch(Exception e0) {
					HttpException ex = new HttpException("Błąd podczas odczytu danych z serwera.", e0);	
					throw ex;
				}
			}
		} catch (Throwable t) {
			// Rethrows the original Throwable, HttpException included, even though the method
			// declares no checked exceptions.
			throw sneakyThrow(t);
		}
	}

	// Rethrows checked exceptions without declaring them on the method signature
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T erases to Throwable, so this cast cannot fail and the original object is thrown. The
		// RuntimeException return type lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}
	
	private boolean isExpectedStatus(int[] expectedStatuses, int responseCode) {
		// 200 is accepted even when it is not listed, and for any other code the list must be
		// non-null. With a list holding only 201, a 204 is rejected and a 201 is accepted.
		if(responseCode==HttpStatus.SC_OK) return true;
		boolean ok = false;
		for(int s:expectedStatuses) {
			if(responseCode == s) {
				ok = true;
				break;
			}
		}	
		return ok;
	}
	/**
	 * GET without a body, with the same status and body handling as sendRequest. The differences
	 * are that a SocketTimeoutException is rethrown as it is rather than wrapped, and that other
	 * failures are logged as SEVERE.
	 */
	public RestResponse getRequest(String path, int[] expectedStatuses, boolean logResponseBody) throws SocketTimeoutException, HttpException {
		try {
			log.log(Level.FINEST, "-> [" + path + "]");			
			URL url = new URL(baseUrl + path);
			URLConnection urlcon = url.openConnection();
			HttpURLConnection connection = (HttpURLConnection) urlcon;
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			connection.setAllowUserInteraction(false);
			connection.connect();
			try {
			int responseCode = connection.getResponseCode();

			boolean ok = isExpectedStatus(expectedStatuses, responseCode);
			if (!ok) {
				String msg = connection.getResponseMessage();
				if (msg == null)
					msg = "";
				String err = String.format("Serwer zwrócił błąd: \"%d %s\"", responseCode, msg);
				HttpException ex = new HttpException(err, responseCode);
				throw ex;
			}
			InputStream result;
			if (responseCode < 400) {
				result = connection.getInputStream();
			} else {
				result = connection.getErrorStream();
				if (result == null)
					result = new ByteArrayInputStream(new byte[0]);
			}
			StringBuilder dis = new StringBuilder();
			BufferedReader ir = new BufferedReader(new InputStreamReader(result, "UTF-8"));
			String str = null;
			while ((str = ir.readLine()) != null) {
				dis.append(str);
			}
			if (logResponseBody) {
				log.log(Level.FINEST, "<- "+responseCode+", Body: " + dis.toString());
			} else {
				log.log(Level.FINEST, "<- "+responseCode);
			}
			if (!ok) {
				String msg = connection.getResponseMessage();
				if (msg == null)
					msg = "";
				String err = String.format("Serwer zwrócił błąd: \"%d %s\", Error message: \"%s\"", responseCode, msg, dis.toString());
				HttpException ex = new HttpException(err, responseCode);
				throw ex;
			}
			return new RestResponse(this, responseCode, dis.toString());
			} finally {
				connection.disconnect();
			}
		} catch(SocketTimeoutException e) {
			throw e;
		} catch(HttpException thex) {
			throw thex;
		} catch (Exception e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			HttpException ex = new HttpException("Błąd podczas odczytu danych z serwera.", e);
			throw ex;
		}
	}
}

/*
 * Sends one HTTP request to the server at the base URL and wraps the reply in a PimHttpResponse.
 * Each call creates a new Apache HttpClient, and the finally block closes it together with the
 * response. The path, plus an optional query string, is resolved against the base URL. No-cache,
 * user-agent and form content-type headers are added, plus a bearer token when one is given. A
 * reply is returned only if its JSON body reports no error and its status is 200 or 201; every
 * other outcome reaches the caller as LoyaltyException or HttpStatusException.
 */
package unnamed;

import java.net.URI;
import java.util.logging.Level;

import lombok.SneakyThrows;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Klient HTTP do komunikacji z serwerem PIM
 */
public class PimHttpClient {

    private final Logger2 logger;
    private String baseUrl;
    /**
     * Bounds only the opening of the connection; the request config sets no read timeout.
     */
    private final int connectTimeoutMs = 2000;

    public PimHttpClient(Logger2 logger, String baseUrl) {
        this.logger = logger;
        this.baseUrl = baseUrl;
    }

    /**
     * Wykonuje zapytanie HTTP
     */
    @SneakyThrows
    public PimHttpResponse request(HttpMethod method, String path, String params, String joinToken) {
        // The method declares no checked exceptions. @SneakyThrows lets HttpStatusException and
        // LoyaltyException propagate unchanged, and the compiler does not force callers to handle
        // them.
        logger.log(Level.FINEST, "-> " + method + " " + path);
        logger.log(Level.FINEST, "params-> " + params);

        String urlPath = path;
        // The query is appended verbatim, so params must already be URL-encoded. For example,
        // "/cards/" with "code=1" becomes "/cards/?code=1".
        if (params != null && params.length() > 0) {
            urlPath += "?" + params;
        }

        CloseableHttpClient httpClient = null;
        CloseableHttpResponse httpResponse = null;
        HttpRequestBase httpRequest;
        try {
            httpClient = HttpClients.createDefault();

            // ustaw czas oczekiwania
            RequestConfig r = RequestConfig.custom().setConnectTimeout(connectTimeoutMs).build();

            // utwórz zapytanie w zależności od metody
            if (method == HttpMethod.GET) {
                httpRequest = new HttpGet();
                httpRequest.setConfig(r);
                // GET, POST and PUT all use urlPath including the query.
                httpRequest.setURI(new URI(baseUrl).resolve(urlPath));

                //anti-caching
                httpRequest.addHeader("Cache-Control", "no-cache");
                httpRequest.addHeader("Pragma", "no-cache");
                httpRequest.addHeader("User-Agent", "PC-POS");
                httpRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
                // joinToken is dereferenced directly, so it must not be null. An empty token sends
                // no Authorization header.
                if (joinToken.length() > 0) {
                    httpRequest.addHeader("Authorization", "Bearer " + joinToken);
                }
                httpResponse = httpClient.execute(httpRequest);

            } else {
                // Only POST and PUT arrive here, because GET is handled in the branch above.
                switch (method) {
                    case POST:
                        httpRequest = new HttpPost();
                        break;
                    case PUT:
                        httpRequest = new HttpPut();
                        break;
                    default:
                        httpRequest = null;
                }

                httpRequest.setConfig(r);
                httpRequest.setURI(new URI(baseUrl).resolve(urlPath));

                //anti-caching
                httpRequest.addHeader("Cache-Control", "no-cache");
                httpRequest.addHeader("Pragma", "no-cache");
                httpRequest.addHeader("User-Agent", "PC-POS");
                httpRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
                if (joinToken.length() > 0) {
                    httpRequest.addHeader("Authorization", "Bearer " + joinToken);
                }
                httpResponse = httpClient.execute(httpRequest);
            }

            int status = httpResponse.getStatusLine().getStatusCode();
            // The whole body is read into a string before the finally block closes the response.
            String responseBody = EntityUtils.toString(httpResponse.getEntity());

            PimHttpResponse response = new PimHttpResponse(this, status, responseBody);

            logger.log(Level.FINEST, "<- [" + response.getStatusCode() + "]");
            if (responseBody.length() > 0) {
                logger.log(Level.FINEST, response.getLoggableBody());
            }

            // sprawdz, czy wystąpił błąd na serwerze
            response.checkErrors();

            // sprawdz kod http
            // obsługiwane: 200 OK, 201 Created
            if ((status != 200) && (status != 201)) {
                // Server-reported JSON errors are checked first. A non-2xx reply whose body has an
                // "error" field therefore surfaces as LoyaltyException carrying the server's text,
                // and never reaches this status check.
                throw new HttpStatusException(status, path);
            }

            return response;

        } catch (HttpStatusException ex) {
            // Logged and rethrown unchanged, keeping its status-and-path message.
            logger.log(Level.WARNING, ex.getMessage(), ex);
            throw ex;
        } catch (LoyaltyException ex) {
            // Comes from checkErrors and is rethrown without logging at this level.
            throw ex;
        } catch (Exception ex) {
            logger.log(Level.WARNING, ex.getMessage(), ex);
            // Any other exception, such as a malformed base URL or an I/O failure, is logged and
            // wrapped in a LoyaltyException with a generic read-error message.
            throw new LoyaltyException("Błąd podczas odczytu danych z serwera.", ex);
        } catch (Throwable ex) {
            logger.log(Level.WARNING, ex.getMessage(), ex);
            throw new LoyaltyException("Błąd podczas odczytu danych z serwera.", ex);
        } finally {
            // The response is closed before the client. If closing fails, the LoyaltyException
            // thrown here replaces whatever result or exception the try block produced.
            try {
                if (httpResponse != null){
                    httpResponse.close();
                }
                if (httpClient != null) {
                    httpClient.close();
                }
            } catch (Exception ex) {
                throw new LoyaltyException("Błąd podczas odczytu danych z serwera.", ex);
            }
        }
    }
}

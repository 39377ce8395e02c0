/*
 * Looks up a company in the CEIDG register by tax number with one HTTP GET carrying a bearer
 * token, then parses the JSON reply. findByNip builds the query, sets the timeouts and headers,
 * and turns 204, 404 or an empty "firmy" array into null. Any other non-200 code becomes a
 * CustomerInfoException, and a found record is wrapped in CeidgCompanyInfo. readStream drains the
 * body and decodes it as UTF-8.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

import pl.com.galnolix.businfo.CustomerInfoException;

/**
 * Klient JSONowej usługi CEIDG: wyszukiwanie firmy po numerze NIP.
 */
class CeidgClient {

    static final String DEFAULT_URL = "https://dane.biznes.gov.pl/api/ceidg/v2/firmy"; // NON-NLS

    /**
     * Endpoint without a query; findByNip appends "?nip=", so this value must not already carry a
     * query string.
     */
    final String url;
    final String token;
    /**
     * Milliseconds, handed straight to HttpURLConnection; CeidgTokenService passes 5000 and 15000.
     */
    final int connectTimeout;
    final int readTimeout;
    final Logger2 logger;

    CeidgClient(String url, String token, int connectTimeout, int readTimeout, Logger2 logger) {
        this.url = url;
        this.token = token;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.logger = logger;
    }

    /**
     * @return dane pierwszej firmy o podanym NIPie albo null, gdy rejestr jej nie zna
     */
    CeidgCompanyInfo findByNip(String nip) throws CustomerInfoException {
        try {
            // Encoding keeps spaces in a typed number from breaking the query, e.g. "123 456" is
            // sent as "123+456".
            String query = url + "?nip=" + URLEncoder.encode(nip, "UTF-8"); // NON-NLS
            logger.log(Level.FINEST, query);
            HttpURLConnection connection = (HttpURLConnection) new URL(query).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestProperty("Authorization", "Bearer " + token); // NON-NLS
            connection.setRequestProperty("Accept", "application/json"); // NON-NLS
            try {
                // The request goes out here; a connect or read failure leaves as IOException and
                // the outer catch rewraps it with a "CEIDG: " prefix.
                int code = connection.getResponseCode();
                // 204 and 404 mean that no company has this number
                if (code == HttpURLConnection.HTTP_NO_CONTENT || code == HttpURLConnection.HTTP_NOT_FOUND) {
                    return null;
                }
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new CustomerInfoException("CEIDG: HTTP " + code + " " + connection.getResponseMessage());
                }
                String body = readStream(connection.getInputStream());
                logger.log(Level.FINEST, body);
                JsonArray firms = new JsonObject(body).optJsonArray("firmy"); // NON-NLS
                // A missing or empty array counts the same as a 404.
                if (firms == null || firms.length() == 0) {
                    return null;
                }
                // Only the first match is returned; further records are ignored.
                return new CeidgCompanyInfo((JsonObject) firms.get(0));
            } finally {
                // Runs on every exit from the inner try, including both null returns and the
                // thrown exception.
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new CustomerInfoException("CEIDG: " + e.getMessage(), e);
        }
    }

    /**
     * Collects the whole body before decoding, so a multi-byte character split between two
     * 4096-byte reads is still decoded correctly.
     */
    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}

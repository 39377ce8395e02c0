/*
 * Wraps the terminal service's endpoints: each public method builds a path and, where needed, a
 * JSON body, hands them to send, and wraps the parsed object in a PaymentSenseReply of the
 * expected response type. send is the only place that opens connections. It adds the basic-auth
 * header, logs both directions under the session id, and turns any status of 400 or more, and any
 * I/O or parse failure, into a PaymentException4. backoffMs is the only mutable state; it only
 * grows, so a new client starts polling again from 0.5 s.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Client of the Paymentsense terminal service (JSON over HTTP) for one transaction: lists the
 * terminals, starts and polls transactions and end-of-day reports, answers the signature check and
 * cancels. The service is reached at the configured host with basic authentication (installer id
 * and API key); every request is logged under the transaction's session id.
 */
class PaymentSenseClient {

    /**
     * Each timeout applies to a single request; a read that exceeds 30 s reaches the caller as a
     * PaymentException4 through send's generic catch.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 30000;
    private static final long FIRST_BACKOFF_MS = 500;
    private static final long MAX_BACKOFF_MS = 4000;

    private final Logger2 logger;
    private final String host;
    private final String authorization;
    private final String sessionId;
    /**
     * Shared by every backoff call on this instance: 500, 1000, 2000, 4000, 4000, and so on.
     */
    private long backoffMs = FIRST_BACKOFF_MS;

    PaymentSenseClient(Logger2 logger, String host, String apiKey, String installerId, String sessionId) {
        this.logger = logger;
        // "http://host/" and "http://host" give the same request addresses.
        this.host = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
        // Built once and sent on every request; basic authentication takes the installer id as the
        // user and the API key as the password.
        this.authorization = "Basic " + TextUtils2.encodeBase64(installerId + ":" + apiKey);
        this.sessionId = sessionId;
    }

    PaymentSenseReply<TerminalListResponse> listTerminals() throws PaymentException4 {
        JsonObject json = send("GET", "/pac/terminals", null);
        return new PaymentSenseReply<>(new TerminalListResponse(json));
    }

    /**
     * Amounts are sent in minor units, e.g. 12.34 as 1234; a null or zero cashback is not sent.
     */
    PaymentSenseReply<RequestIdResponse> createTransaction(String tid, TransactionType5 type, String currency,
            INumber amount, INumber cashback, boolean manualEntry) throws PaymentException4 {
        JsonObject body = new JsonObject();
        body.put("transactionType", type.name());
        body.put("amount", toMinorUnits(amount));
        body.put("currency", currency);
        // The null test must come first, because isZero is called on the same value.
        if (cashback != null && !cashback.isZero()) {
            body.put("amountCashback", toMinorUnits(cashback));
        }
        body.put("cardholderNotPresent", manualEntry);
        JsonObject json = send("POST", "/pac/terminals/" + tid + "/transactions", body);
        return new PaymentSenseReply<>(new RequestIdResponse(json));
    }

    PaymentSenseReply<TransactionResponse5> getTransaction(String tid, String requestId) throws PaymentException4 {
        JsonObject json = send("GET", "/pac/terminals/" + tid + "/transactions/" + requestId, null);
        return new PaymentSenseReply<>(new TransactionResponse5(json));
    }

    void signTransaction(String tid, String requestId, boolean accepted) throws PaymentException4 {
        JsonObject body = new JsonObject();
        body.put("accepted", accepted);
        send("PUT", "/pac/terminals/" + tid + "/transactions/" + requestId + "/signature", body);
    }

    void cancelTransaction(String tid, String requestId) throws PaymentException4 {
        send("DELETE", "/pac/terminals/" + tid + "/transactions/" + requestId, null);
    }

    PaymentSenseReply<RequestIdResponse> createReport(String tid, ReportType5 type) throws PaymentException4 {
        JsonObject body = new JsonObject();
        body.put("reportType", type.name());
        JsonObject json = send("POST", "/pac/terminals/" + tid + "/reports", body);
        return new PaymentSenseReply<>(new RequestIdResponse(json));
    }

    PaymentSenseReply<ReportSummary2> getReport(String tid, String requestId) throws PaymentException4 {
        JsonObject json = send("GET", "/pac/terminals/" + tid + "/reports/" + requestId, null);
        return new PaymentSenseReply<>(new ReportSummary2(json));
    }

    /**
     * Waits before the next poll; each call waits twice as long as the one before, from 0.5 s up
     * to 4 s.
     */
    void backoff() {
        StringUtils.sleep((int) backoffMs);
        // The sleep comes before the doubling, so the first wait is 500 ms, and the int cast above
        // never sees more than 4000.
        backoffMs = Math.min(backoffMs * 2, MAX_BACKOFF_MS);
    }

    private static int toMinorUnits(INumber amount) {
        // For example, 12.34 times 100 is 1234, formatted with no decimals as "1234". A
        // NumberFormatException from parseInt is thrown outside send, so it is not wrapped in
        // PaymentException4.
        return Integer.parseInt(amount.multiply(TNumbersFactory.HUNDRED).toStringFormattedNoTrailingZeros(0));
    }

    /**
     * Sends one request and returns the parsed answer (an empty object when the body is empty).
     * A status of 400 or more is thrown with the service's error message.
     */
    private JsonObject send(String method, String path, JsonObject body) throws PaymentException4 {
        HttpURLConnection connection = null;
        try {
            logger.log(Level.FINE, "[" + sessionId + "] -> " + method + " " + path
                    + (body != null ? " " + body.toString() : ""));
            // host has no trailing slash and every path starts with "/", so they join with exactly
            // one slash.
            connection = (HttpURLConnection) new URL(host + path).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Authorization", authorization);
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                // getOutputStream requires doOutput. Only requests with a body set it, so GET and
                // DELETE send none.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // For an error status, getInputStream throws IOException, so the error stream is read
            // instead; it can be null, which readAll turns into "".
            String text = readAll(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
            logger.log(Level.FINE, "[" + sessionId + "] <- " + status + " " + text);
            // A blank answer, such as one to a DELETE, becomes an empty object, so callers never
            // get null.
            JsonObject json = text.trim().length() > 0 ? new JsonObject(text) : new JsonObject();
            if (status >= 400) {
                String message = ReportUtils.getErrorMessage(json);
                // For example, a 404 with no message in the body gives "HTTP 404".
                throw new PaymentException4(message.length() > 0 ? message : "HTTP " + status);
            }
            return json;
        } catch (PaymentException4 ex) {
            // Passed on as is, so the catch below neither wraps this error a second time nor logs
            // it as SEVERE.
            throw ex;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "[" + sessionId + "] " + method + " " + path, ex);
            // Connection failures, timeouts, bad URLs and JSON parse errors are logged with their
            // stack trace and wrapped, with the cause kept.
            throw new PaymentException4(ex.getMessage(), ex);
        } finally {
            if (connection != null) {
                // Runs after success and after every failure, including the PaymentException4
                // thrown above.
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        // Closes the stream it was given, including the connection's error stream.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read into a non-empty buffer returns at least one byte, or -1 at end of stream, so
            // the loop ends only at end of stream.
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}

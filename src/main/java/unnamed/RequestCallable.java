/*
 * Sends one pending transaction to the ProfitCard server over HTTP and turns the reply body into a
 * JsonObject. The client supplies the address and the logger, and the record supplies the JSON
 * body. Each call opens its own connection and closes it in the finally block, even when writing
 * or reading throws.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.logging.Level;

/**
 * Wysłanie jednego pakietu do serwisu ProfitCard; ProfitCardClient uruchamia je w osobnym wątku
 * z limitem czasu.
 */
class RequestCallable implements Callable<JsonObject> {

    private final ProfitCardClient client;
    private final PendingTransaction record;

    RequestCallable(ProfitCardClient client, PendingTransaction record) {
        this.client = client;
        this.record = record;
    }

    /**
     * Posts the packet as JSON to the configured server address (http:// is assumed when the
     * address names no scheme) and returns the parsed answer, or null when the body is empty.
     */
    @Override
    public JsonObject call() throws Exception {
        String address = client.host;
        if (address.indexOf("://") < 0) {
            address = "http://" + address;
        }
        String body = record.toJson();
        client.logger.log(Level.FINE, "ProfitCard -> " + body);

        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // For a status of 400 or above getInputStream throws, so the body is read from the
            // error stream instead, which can be null when the server sent no body.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = "";
            if (in != null) {
                try (InputStream is = in) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    int n;
                    while ((n = is.read(chunk)) > 0) {
                        buffer.write(chunk, 0, n);
                    }
                    // Decoding once all bytes are collected keeps a multi-byte UTF-8 character
                    // whole when it is split across two 4096-byte reads.
                    text = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
                }
            }
            client.logger.log(Level.FINE, "ProfitCard <- " + status + " " + text);
            // An error status with a non-blank body is still parsed and returned, so the status
            // alone never makes this method return null.
            if (text.trim().length() == 0) {
                return null;
            }
            return new JsonObject(text);
        } finally {
            connection.disconnect();
        }
    }
}

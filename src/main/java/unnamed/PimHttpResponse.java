/*
 * Holds the status code and raw body of one server reply and offers three views of the body.
 * getJson gives the parsed JSON, getLoggableBody gives a pretty-printed log form with the crypto
 * key value masked, and checkErrors throws when the JSON carries error fields. The client that
 * created the response is kept alongside it.
 */
package unnamed;

/**
 * Odpowiedź serwera
 */
public class PimHttpResponse {

    private int statusCode;
    private String body;

    final PimHttpClient client;

    PimHttpResponse(PimHttpClient client, int statusCode, String body) {
        this.client = client;
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Zwraca zawartość odpowiedzi z metody
     */
    public JsonObject getJson() {
        // A body that fails to parse yields an empty JsonObject, so checkErrors finds neither
        // error field.
        try {
            return new JsonObject(body);
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    /**
     * Sformatowana forma treści odpowiedzi do logów
     */
    public String getLoggableBody() {
        String loggable = body;
        try {
            // zamień token, żeby nie trafił do pliku
            if (loggable.toLowerCase().contains("\"crypto_key\":\"")) {
                // Keeps everything up to the opening quote of the value (the marker is 14
                // characters long), inserts "[...]", then resumes at the next quote. For example,
                // {"crypto_key":"abc","x":1} becomes {"crypto_key":"[...]","x":1}.
                String crypto_key_without_secret = loggable.substring(0, loggable.indexOf("\"crypto_key\":\"") + 14)
                        + "[...]"
                        + (loggable.substring(loggable.indexOf("\"crypto_key\":") + 14, loggable.length()))
                        .substring((loggable.substring(loggable.indexOf("\"crypto_key\":") + 14, loggable.length()))
                                .indexOf("\""), (loggable.substring(loggable.indexOf("\"crypto_key\":") + 14, loggable.length())).length());
                loggable = crypto_key_without_secret;
            }
            // Re-parses the masked text only to indent it by two spaces. Any failure, including a
            // non-JSON body, falls back to the original body.
            JsonObject json = new JsonObject(loggable);
            loggable = json.toString(2);
        } catch (Exception ex) {
            loggable = body;
        }
        return loggable;
    }

    public void checkErrors() throws LoyaltyException {
        JsonObject json = getJson();
        // A body with neither error nor errorDescription (missing or null) counts as a success.
        if (json.isNull("error") && json.isNull("errorDescription")) {
            return;
        }
        // Both fields are read as strings for the message, and the body is parsed again for each
        // read.
        String error = getJson().getString("error");
        String msg = getJson().getString("errorDescription");
        throw new LoyaltyException("Operacja odrzucona przez serwer - \"" + msg + " [" + error + "]\"");
    }
}

package unnamed;

/**
 * Odpowiedź od usługi RAD3.
 */
public class ServerResponse {

    /**
     * Status code and body are kept unchanged from the service response.
     */
    private int statusCode;
    private String body;
    final LoyaltyHttpClient owner;

    /**
     * Tworzy obiekt
     * @param statusCode kod zwrócony przez usługę RAD3
     * @param body dane zwrócone przez usługę RAD3
     */
    ServerResponse(final LoyaltyHttpClient owner, final int statusCode, final String body) {
        this.owner = owner;
        this.statusCode = statusCode;
        this.body = body;
    }

    /**
     * Zwraca kod zwrócony przez usługę RAD3.
    */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Parsuje odpowiedź.
     */
    public JsonObject parseJson() {
        try {
            // Each call parses the body again, so repeated callers pay for repeated parsing.
            return new JsonObject(body);
        }
        catch (final Exception e) {
            // A body that is not valid JSON yields an empty object instead of an exception.
            return new JsonObject();
        }
    }

    /**
     * Zwraca dane do zapisania w logu.
     * (Usuwa wartość z pola crypto_key).
     */
    public String toLogString() {
        String result = body;
        try {
            // The check is case-insensitive, but the index lookups below are case-sensitive, so a
            // differently cased key ends up in the catch block.
            if (result.toLowerCase().contains("\"crypto_key\":\"")) {
                String before = result.substring(
                    0,
                    result.indexOf("\"crypto_key\":\"") + "\"crypto_key\":\"".length()
                );
                String middle = "[...]";
                // The slice starts right after the opening quote of the value, and the next quote
                // found marks its end.
                String after = result.substring(result.indexOf("\"crypto_key\":") + "\"crypto_key\":\"".length(), result.length());
                after = after.substring(after.indexOf("\""), after.length());
                result = before + middle + after;
            }
            // The masked text is parsed again only for pretty printing; if parsing fails, the raw
            // body is logged instead.
            final JsonObject obj = new JsonObject(result);
            final String prettyStr = obj.toIndentedString(2);
            result = prettyStr;
        }
        catch (final Exception e) {
            result = body;
        }
        return result;
    }

    /**
     * Sprawdza czy w odpowiedzi nie został zwrócony błąd.
     * @throws CommunicationException2 w przypadku, gdy w odpowiedzi zwrócono błąd.
     * Zwraca dane dotyczące błędu (komunikat oraz treść).
     */
    public void throwIfError() throws CommunicationException2 {
        // A success status with a non-empty body that is not valid JSON counts as an error;
        // otherwise, with no error and no errorDescription field, the response counts as a success.
        if ((statusCode == 200 || statusCode == 201) && body.length() > 0) {
            try {
                new JsonObject(body);
            }
            catch (final Exception e) {
                throw new CommunicationException2(
                    "Niepoprawna odpowiedź serwera [" + statusCode + "]"
                );
            }
        }
        if (parseJson().isNull("error") && parseJson().isNull("errorDescription")) {
            return;
        }
        final String error = parseJson().optString("error");
        final String errorDescription = parseJson().optString("errorDescription");
        throw new CommunicationException2(
            "Operacja odrzucona przez serwer - \"" + errorDescription + " [" + error + "]\""
        );
    }

}

package unnamed;

/**
 * The BonCard server answered a request with a response code other than 0: carries the code and
 * the text that describes it.
 */
class ResponseCodeException extends Exception {

    private final int responseCode;

    ResponseCodeException(int responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }

    int getResponseCode() {
        return responseCode;
    }
}

package unnamed;

/**
 * Typ żądania HTTP.
 */
public enum HttpMethod2 {
    /**
     * Only the request types listed here are defined for RAD3 calls.
     */
    POST,
    PATCH,
}

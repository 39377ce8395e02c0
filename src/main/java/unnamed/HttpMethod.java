package unnamed;

/**
 * Obsługiwane metody HTTP
 */
public enum HttpMethod {
    GET,
    POST,
    PUT;
}

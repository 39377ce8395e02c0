package unnamed;

/**
 * Address and timing of one kitchen server.
 */
interface ServerParams {
    void configure(String host, int port, int timeout, Integer retries);
    String getHost();
    int getPort();
    int getTimeout();
    int getId();
    Integer getRetries();
}

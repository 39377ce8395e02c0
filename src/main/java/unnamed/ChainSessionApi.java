package unnamed;

/**
 * Session operations of the store chain client
 */
public interface ChainSessionApi {

    /**
     * Sends one message body to the server and returns its reply.
     */
    FieldAccessor sendRequest(FieldAccessor messageBody) throws DataExchangeException2;

    /**
     * Opens a session for the given device with its capability values and mode.
     */
    FieldAccessor startSession(int deviceId, int[] capabilities, String mode) throws DataExchangeException2;

    void closeSession();

    void disconnect();
}

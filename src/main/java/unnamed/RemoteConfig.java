package unnamed;

/**
 * Connection of a remote fiscal printer: connect locks the remote printer, exchange sends one
 * request and returns its response, disconnect unlocks it again, reset releases the session.
 * Failures of the remote call are reported as RemoteCallException.
 */
public interface RemoteConfig {

    FieldAccessor exchange(FieldAccessor messageParser) throws RemoteCallException, DataException;

    void connect() throws RemoteCallException;

    void disconnect();

    void reset();

    void addSubscriber(Subscriber eventSink);
}

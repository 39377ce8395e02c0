package unnamed;

/**
 * Connection that exchanges messages and reports failures as FiscalFailureException.
 */
public interface RemoteConfig {

    FieldAccessor exchange(FieldAccessor messageParser) throws FiscalFailureException;

    void connect() throws FiscalFailureException;

    void disconnect();

    void reset();

    void addSubscriber(Subscriber eventSink);
}

package unnamed;

/**
 * Stub do drukarki zdalnej, kiedy ta nie zostanie zainicjowana przez klienta.
 */
class RemoteFiscalPrinterStub implements RemoteConfig {

    /**
     * The owner is kept as a reference, and no method here uses it.
     */
    RemoteFiscalPrinterStub(final RemoteFiscalPrinter owner) {
        this.printer = owner;
    }
    
    /**
     * reset, connect and disconnect do nothing, so lifecycle calls succeed before a real connection
     * exists.
     */
    @Override
    @SuppressWarnings("empty-statement")
    public void reset() {}
    
    @Override
    @SuppressWarnings("empty-statement")
    public void connect() {}
    
    @Override
    @SuppressWarnings("empty-statement")
    public void disconnect() {}
    
    /**
     * Every request fails with a localized error, because sending is the one operation that needs
     * a real connection.
     */
    @Override
    public FieldAccessor exchange(FieldAccessor request) throws RemoteCallException {
        throw new RemoteCallException(
                MessageBundle13.getInstance().getString("TRemoteFiscalPrinter.Zdalne_polaczenie_nie_zostalo_zainicjowane"), null);
    }
    
    /**
     * The handler is discarded, because no messages can arrive without a connection.
     */
    @Override
    public void addSubscriber(final Subscriber handler) {}
    
    final RemoteFiscalPrinter printer;
}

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
     * reset, connect and close do nothing, so lifecycle calls succeed before a real connection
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
    public void close() {}
    
    /**
     * Every request fails with a localized error, because sending is the one operation that needs
     * a real connection.
     */
    @Override
    public FieldAccessor send(FieldAccessor request) throws PrinterException {
        throw new PrinterException(
                MessageBundle.getBundle().getString("TRemoteFiscalPrinter.Zdalne_polaczenie_nie_zostalo_zainicjowane"));
    }
    
    /**
     * The handler is discarded, because no messages can arrive without a connection.
     */
    @Override
    public void setMessageHandler(final MessageHandler handler) {}
    
    final RemoteFiscalPrinter printer;
}

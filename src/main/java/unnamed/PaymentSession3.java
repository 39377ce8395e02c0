package unnamed;

/**
 * A single payment session on a device, from the first position through acceptance and printing,
 * or to cancellation.
 */
public interface PaymentSession3 {

    PaymentItem[] getPositions();

    void acceptSession(MessageSink sink, int value, TenderType2[] tenderTypes) throws DeviceException2;

    void printPrepaids(MessageSink sink) throws DeviceException2;

    void cancelSession() throws DeviceException2;

    SessionState getState();

    SessionType getType() throws DeviceException2;

    PosDevice getProduct();
}

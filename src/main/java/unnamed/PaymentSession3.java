package unnamed;

/**
 * A single payment session on a device, from start through payment to commit.
 */
public interface PaymentSession3 {

    PaymentItem[] getItems();

    void processPayment(MessageSink sink, int value, TenderType2[] tenderTypes) throws DeviceException2;

    void start(MessageSink sink) throws DeviceException2;

    void commit() throws DeviceException2;

    SessionState getState();

    SessionType getType() throws DeviceException2;

    PosDevice getDevice();
}

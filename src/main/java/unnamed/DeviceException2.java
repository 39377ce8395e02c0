/*
 * Checked device error. retryable stays false unless the (String, boolean) constructor sets it, so
 * errors built from only a message, or from a message and a cause, are never retryable.
 */
package unnamed;

public class DeviceException2 extends Exception {

    private PaymentDetail[] removedItems = new PaymentDetail[0];

    private boolean retryable = false;

    public DeviceException2(String s) {
        super(s);
    }

    public DeviceException2(String message, boolean retryable) {
        super(message);
        this.retryable = retryable;
    }

    public DeviceException2(String message, Throwable cause) {
        super(message, cause);
    }

    public boolean isRetryable()
    {
        return retryable;
    }
}

package unnamed;

/**
 * Exception with a message and an optional cause.
 */
class PaymentException3 extends Exception {
    /**
     * Both constructors pass straight to Exception.
     */
    PaymentException3(String msg) {
        super(msg);
    }

    PaymentException3(String msg, Throwable t) {
        super(msg, t);
    }
}

/*
 * Checked exception carrying a message and, optionally, the underlying cause.
 */
package unnamed;

class PaymentException extends Exception {

    public PaymentException(String message) {
        super(message);
    }

    public PaymentException(String message, Throwable cause) {
        super(message, cause);
    }

}

/*
 * Checked exception carrying only a message; the station store's updatePosition and the list
 * model's save declare it.
 */
package unnamed;

public class PaymentFormException extends Exception {
    public PaymentFormException(String message) {
        super(message);
    }
}

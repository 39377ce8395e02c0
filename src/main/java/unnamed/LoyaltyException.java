/*
 * A checked exception for loyalty failures, carrying a message and optionally its cause.
 */
package unnamed;

public class LoyaltyException extends Exception {

    public LoyaltyException(String message) {
        super(message);
    }

    public LoyaltyException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Checked exception that passes a message and its underlying cause straight to Exception.
 */
package unnamed;

public class PCLoyaltyException extends Exception {

    public PCLoyaltyException(String message, Throwable cause) {
        super(message, cause);
    }

}

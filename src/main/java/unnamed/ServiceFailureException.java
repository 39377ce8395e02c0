/*
 * Checked exception with optional message; only the message constructor is public.
 */
package unnamed;

public class ServiceFailureException extends Exception {
    ServiceFailureException() {}

    public ServiceFailureException(String message) {
        super(message);
    }
}

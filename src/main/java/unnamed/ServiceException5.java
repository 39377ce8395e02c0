/*
 * Checked exception that is built from a message, with or without an underlying cause.
 */
package unnamed;

public class ServiceException5 extends Exception {

    public ServiceException5(String message, Throwable cause) {
        super(message, cause);
    }

    public ServiceException5(String s) {
        super(s);
    }
}

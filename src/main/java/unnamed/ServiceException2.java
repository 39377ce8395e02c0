/*
 * Checked exception carrying a message and, optionally, an underlying cause.
 */
package unnamed;

class ServiceException2 extends Exception {

    public ServiceException2(String message) {
        super(message);
    }

    public ServiceException2(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Checked exception for service failures, with constructors taking a message, a cause, or both.
 */
package unnamed;

public class ServiceException6 extends Exception {
    public ServiceException6(String message) {
        super(message);
    }

    public ServiceException6(Throwable throwable) {
        super(throwable);
    }

    public ServiceException6(String message, Throwable throwable) {
        super(message, throwable);
    }
}

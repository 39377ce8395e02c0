/*
 * Checked exception with a message and an optional cause; its error code field starts at -1.
 */
package unnamed;

@SuppressWarnings("serial")
class ServiceException4 extends Exception {
    
    private int errorCode = -1;

    public ServiceException4(String message) {
        super(message);
    }

    public ServiceException4(String message, Throwable cause) {
        super(message, cause);
    }
    
}

package unnamed;

/**
 * Class for device exceptions
 */
public class DeviceException extends Exception {
    /**
     * Wrap an exception along with a user-readable message.
     * @param message string containing the message<br/>
     * @param e containing an exception object<br/>
     */    
    public DeviceException(String message, Exception e) {
        super(message, e);
    }
    
    /**
     * Create exception containing a user-readable message
     * @param message string containing the message
     */    
    public DeviceException(String message) {
        super(message);
    }    
}

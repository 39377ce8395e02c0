/*
 * Checked exception for device configuration lookups, keeping a message and its cause.
 */
package unnamed;

public class DeviceConfigException extends Exception {

    public DeviceConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}

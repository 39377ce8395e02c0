package unnamed;

/**
 * Invalid or missing configuration of a device or service.
 */
public class ConfigException6 extends Exception {
    public ConfigException6(String message) {
        super(message);
    }

    public ConfigException6(String message, Throwable cause) {
        super(message, cause);
    }
}

package unnamed;

/**
 * Invalid or missing configuration of a device or service. It is a ConfigException2: the start
 * (MainApplication.startWithMode) reports both under that one type.
 */
public class ConfigException6 extends ConfigException2 {
    public ConfigException6(String message) {
        super(message);
    }

    public ConfigException6(String message, Throwable cause) {
        super(message, cause);
    }
}

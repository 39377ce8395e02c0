package unnamed;

/**
 * Source of named device values. A lookup may fail with DeviceConfigException.
 */
public interface DeviceConfigSource {

    public abstract DeviceStringValue getStringValue(String s) throws DeviceConfigException;

    public abstract DeviceNumberValue getNumberValue(String s) throws DeviceConfigException;
}

package pl.com.galnolix.configurable;

/**
 * One configured device entry: its stored id and the driver class name to instantiate.
 */
public interface IDeviceConfigProvider$IDeviceDescription {
	public int getId();
	public String getClassName();
}

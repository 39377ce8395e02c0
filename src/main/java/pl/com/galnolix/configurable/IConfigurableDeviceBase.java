package pl.com.galnolix.configurable;

/**
 * A device instance as seen by AbstractDeviceController; id 0 means it has not been inserted yet.
 */
public interface IConfigurableDeviceBase {
	public IConfigurableDevice getConfigurable();
	public void start();
	public void dispose();
	public int getId();
	public void setId(int id);
}

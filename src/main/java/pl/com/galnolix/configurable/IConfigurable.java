package pl.com.galnolix.configurable;

import unnamed.ConfigException2;

/**
 * Interface of a configurable device.
 */
public interface IConfigurable {

	/**
	 * Get name of the device for running configurator.
	 * 
	 * @return Name of the device for running configurator.
	 */
	public String getName();

	/**
	 * Start a configurator and configure this device.
	 * 
	 * @param reader Device to be configured.
	 * @return True if device was configured and False otherwise.
	 * @throws ConfigException2 Configuration exception.
	 */
	public boolean configure(IConfigEditor reader) throws ConfigException2;
	
}

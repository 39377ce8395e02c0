package pl.com.galnolix.configurable;

/**
 * A device or service whose parameters are edited in the device configuration and stored under its
 * unique name.
 */
public interface IConfigurableDevice {
	/**
	 * Unique name of the device, used as the key of its stored parameters.
	 */
	public String getCfgDeviceUniqueName();

	/**
	 * Name of the device shown to the user.
	 */
	public String getCfgDeviceName();

	public String getCfgDeviceDescription();

	/**
	 * Name of the class that handles the device.
	 */
	public String getCfgClassName();

	public ISingleParamDef[] getCfgParams();

	/**
	 * Stores the new value of one of the parameters returned by getCfgParams.
	 */
	public void updateParam(ISingleParamDef param);
}

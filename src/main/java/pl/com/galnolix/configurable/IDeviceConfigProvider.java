package pl.com.galnolix.configurable;

/**
 * Persistence for device parameters; insertParams returns the new device id that
 * AbstractDeviceController.insert assigns to the device.
 */
public interface IDeviceConfigProvider {
	public IDeviceConfigProvider$IDeviceDescription[] getDevices(IDeviceConfigProvider$DeviceType theType);
 	public void readParams(int id, String nameOfDevice, ISingleParamDef[] paramArray);
	public void updateParams(int id, String nameOfDevice, ISingleParamDef[] paramArray) throws IConfigurableDeviceBase$EDeviceBase;
	public int insertParams(String className, String nameOfDevice, ISingleParamDef[] paramArray) throws IConfigurableDeviceBase$EDeviceBase;
	public void deleteParams(int id, String nameOfDevice, ISingleParamDef[] paramArray) throws IConfigurableDeviceBase$EDeviceBase;
}

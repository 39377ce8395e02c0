/*
 * Holds a device record's Id and class name as listed by PremiumDeviceConfigProvider.getDevices,
 * together with the provider that created it.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.configurable.IDeviceConfigProvider.IDeviceDescription;
import unnamed.DataException;
import unnamed.DetailedException;

class PremiumDeviceDescription implements IDeviceDescription {
	private int deviceId;
	private String className;
	final PremiumDeviceConfigProvider owner;

	public PremiumDeviceDescription(PremiumDeviceConfigProvider owner, int deviceId, String className) throws DataException, DetailedException {
		this.owner = owner;
		this.deviceId = deviceId;
		this.className = className;
	}

	@Override
	public String getClassName() {
		return className;
	}

	@Override
	public int getId() {
		return deviceId;
	}

}

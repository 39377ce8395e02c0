/*
 * Adapts an IConfigurableDevice to ParamsProvider. getParams returns the device's own parameter
 * definitions, and applyParam hands a single edited definition back to the device through
 * updateParam.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;

class ConfigurableDeviceModel implements ParamsProvider {

	private IConfigurableDevice device;
    final LoyaltyPanel mainFrame;

	ConfigurableDeviceModel(LoyaltyPanel context, IConfigurableDevice device) {
		this.mainFrame = context;
		this.device = device;
	}

	@Override
	public ISingleParamDef[] getParams() {
		return device.getCfgParams();
	}

	@Override
	public void applyParam(ISingleParamDef def) {
		device.updateParam(def);
	}
}

/*
 * Adapts an IConfigurableDevice to ParamsProvider: getParams returns the device's configuration
 * parameter definitions, and applyParam passes a changed definition back to the device's
 * updateParam method.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;

class DeviceParamsAdapter implements ParamsProvider {

    final DeviceSelectionPanel outer;
    private IConfigurableDevice device;

    DeviceParamsAdapter(final DeviceSelectionPanel outer, IConfigurableDevice device) {
        super();
        this.outer = outer;
        this.device = device;
    }

    @Override
    public ISingleParamDef[] getParams() {
        return device.getCfgParams();
    }

    @Override
    public void applyParam(ISingleParamDef param) {
        device.updateParam(param);
    }

}

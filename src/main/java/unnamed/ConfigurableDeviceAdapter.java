/*
 * Adapts a configurable device to the parameter-provider interface, passing parameter listing and
 * parameter updates straight through to the device.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;

class ConfigurableDeviceAdapter implements ParamsProvider {

    private IConfigurableDevice device;
    
    final LocalConfigDialog context;

    ConfigurableDeviceAdapter(LocalConfigDialog context, IConfigurableDevice device) {
        this.context = context;
        this.device = device;
    }

    //Pobiera info o dostarczanych parametrach
    
    public ISingleParamDef[] getParams() {
        // Returns the device's own parameter definitions without copying them here.
        return device.getCfgParams();
    }

    public void applyParam(ISingleParamDef param) {
        device.updateParam(param);
    }

}

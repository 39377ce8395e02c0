/*
 * Links the configurable settings of a device to the ManagedDevice that owns it: setParams hands
 * the inherited params map to that device's applyParams.
 */
package unnamed;

import pl.com.galnolix.configurable.AbstractConfigurableDevice;

/**
 * Implementation of IConfigurable
 */

public class ConfigurableDeviceImpl extends AbstractConfigurableDevice {
    final ManagedDevice device;
    
    public ConfigurableDeviceImpl(ManagedDevice device, String name, String next, String settings, String table) {
        super(name, next, settings, table);
        this.device = device;
    }    
    
    @Override
    public void setParams() {
        this.device.applyParams(this.params);
    }        
}

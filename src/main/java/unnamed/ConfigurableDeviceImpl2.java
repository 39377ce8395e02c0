/*
 * Adapter over the library's abstract configurable device: setParams passes the inherited params
 * map to the owning ConfigurableDevice's loadParams, so the device decides how that map is read.
 */
package unnamed;

import pl.com.galnolix.configurable.AbstractConfigurableDevice;

public class ConfigurableDeviceImpl2 extends AbstractConfigurableDevice {

    final ConfigurableDevice device;

    public ConfigurableDeviceImpl2(ConfigurableDevice device, String classSymbol, String name, String description, String parameters) {
        super(classSymbol, name, description, parameters);
        this.device = device;
    }

    @Override
    public void setParams() {
        device.loadParams(params);
    }
}

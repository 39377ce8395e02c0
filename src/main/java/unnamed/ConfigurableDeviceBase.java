/*
 * Device contract that adds initialize, handing over section parameters, config source, name and
 * logger.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDeviceBase;

public interface ConfigurableDeviceBase extends IConfigurableDeviceBase {
    public void initialize(SectionParams params, DeviceConfigSource source, String name, Logger2 settings);
}

/*
 * Builds a LoyaltyPointDevice that reads and writes its parameters through the given settings.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

public class ConfigurableDeviceFactory {

    public static IConfigurableDevice create(ConfigStore5 settings) {
        return new LoyaltyPointDevice(settings);
    }
	
}

/*
 * Static builders for the no-op device and its configuration descriptor; config, callback and
 * settings are passed on, though OtherDevice does not keep them.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

public class OtherDeviceFactory {
	
	//============================================
	
	public static TerminalDevice createOtherDevice(SectionParams config, PaymentCallback callback, Company settings) {
		return new OtherDevice(config, callback, settings);
	}
	
	public static IConfigurableDevice createOtherConfigurable(ConfigStore5 configStore) {
		return new OtherConfigurableDevice(configStore);
	}

	//============================================
	
}

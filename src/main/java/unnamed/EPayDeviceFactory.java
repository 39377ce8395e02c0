/*
 * Static entry points that build the service device and its configuration objects for each payment
 * kind. Prepaid and bill devices are the same EPayDevice class and differ only in the PaymentKind
 * passed in. The configurable objects are two separate classes, PrepaidConfigurableDevice and
 * BillConfigurableDevice, each built over the given ConfigStore5.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

public class EPayDeviceFactory {

	//============================================
	
	public static TerminalDevice createPrepaidDevice(SectionParams config, PaymentCallback callback, Company settings, Logger2 log) {
		return new EPayDevice(PaymentKind.PREPAID, config, callback, settings, log);
	}
	
	public static IConfigurableDevice createPrepaidConfigurable(ConfigStore5 configStore) {
		return new PrepaidConfigurableDevice(configStore);
	}

	//============================================
	
	public static BillReader createBillDevice(SectionParams config, PaymentCallback callback, Company settings, Logger2 log) {
		return new EPayDevice(PaymentKind.BILL, config, callback, settings, log);
	}
	
	public static IConfigurableDevice createBillConfigurable(ConfigStore5 configStore) {
		return new BillConfigurableDevice(configStore);
	}

	//============================================
	
}

/*
 * Static factory for the payment services and their configuration descriptors. Both the prepaid
 * and the bill service are the same provider class, differing only by the PaymentKind passed in.
 * The device methods return the matching IConfigurableDevice for each.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

public class DeviceFactory2 {

	public static TerminalDevice createPrepaidService(SectionParams setts, PaymentCallback callback, Company printer, Logger2 logger)  {
		return new BillBirdProvider(PaymentKind.PREPAID, setts, callback, printer, logger);
	}
	
	public static IConfigurableDevice createPrepaidDevice(ConfigStore5 cfs)  {
		return new BillBirdPrepaidDevice(cfs);
	}

	public static BillReader createBillService(SectionParams setts, PaymentCallback callback, Company printer, Logger2 logger) {
		return new BillBirdProvider(PaymentKind.BILL, setts, callback, printer, logger);
	}
	
	public static IConfigurableDevice createBillDevice(ConfigStore5 cfs)  {
		return new BillBirdDevice(cfs);
	}
}

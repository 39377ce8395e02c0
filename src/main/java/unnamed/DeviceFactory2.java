package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

public class DeviceFactory2 {

	public static TerminalDevice createPrepaidService(DeviceSettings setts, PaymentCallback callback, ReceiptPrinter printer, DeviceLogger logger)  {
		return new BillBirdProvider(PaymentKind.PREPAID, setts, callback, printer, logger);
	}
	
	public static IConfigurableDevice createPrepaidDevice(ConfigSource cfs)  {
		return new BillBirdPrepaidDevice(cfs);
	}

	public static BillReader createBillService(DeviceSettings setts, PaymentCallback callback, ReceiptPrinter printer, DeviceLogger logger) {
		return new BillBirdProvider(PaymentKind.BILL, setts, callback, printer, logger);
	}
	
	public static IConfigurableDevice createBillDevice(ConfigSource cfs)  {
		return new BillBirdDevice(cfs);
	}
}

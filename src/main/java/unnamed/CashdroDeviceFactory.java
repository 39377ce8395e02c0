package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

// Factory producing configurable device handlers for CashDro devices.
public class CashdroDeviceFactory {

	// Produces a configurable device descriptor for registration inside
	// the POS system. The returned object exposes configuration metadata but
	// no communication logic.
	public static IConfigurableDevice createDevice(ConfigStore5 configStore) {
		return new CashdroDevice(configStore);
	}

	// Produces a runtime connection handler that can be used to exchange
	// payment-related messages with the CashDRO terminal at the provided
	// address.
	public static DeviceService createConnection(SectionParams params, Logger2 logger, String host, String user, String password, String posId) {
		return new CashDroPaymentDevice(params, logger, host, user, password, posId);
	}
}

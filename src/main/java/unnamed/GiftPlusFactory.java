/*
 * Static entry points that build the payment service and its configurable device. Each method
 * passes its arguments straight to the constructor of the class it returns.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

public class GiftPlusFactory {
	/**
	 * Utworzenie serwisu płatności.
	 */
	public static CouponService createPaymentService(
            final SectionParams parameters,
            final Logger2 parentLogger, String scServiceId, String terminalId, String userId) throws ConfigException3 {
        return new IlcCouponsService(parameters, parentLogger, scServiceId, terminalId, userId);
	}


	public static IConfigurableDevice createDevice(String deviceUniqueName,
			ConfigStore5 configStore) {
		return new IlcCouponsConfigurableDevice(deviceUniqueName, configStore);
	}
}

/*
 * Static factories for the real coupon service and its configurable device, each building a new
 * GiftPlus object from the given parameters on every call. Any CouponException from the service
 * constructor passes straight to the caller.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

public class CouponServiceFactory {
    public static CouponService createService(
            SectionParams serviceParameters, Logger2 errorLog,
            String temporaryDirectory) throws CouponException {
        return new GiftPlusPmtService(serviceParameters, errorLog,
                temporaryDirectory);
    }

    public static IConfigurableDevice createDevice(ConfigStore5 serviceParameters) {
        return new GiftPlusDevice(serviceParameters);
    }
}

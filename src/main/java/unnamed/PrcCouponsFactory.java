package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

/**
 * Creates the PRC coupon acceptance service. Its server is not part of this project, so the
 * service is the unavailable stand-in that refuses every coupon.
 */
public class PrcCouponsFactory {

    public static CouponService createService(SectionParams params, Logger2 logger) {
        return new UnreachableCouponService("PRCCouponsPmtService", "Bony PRC", logger);
    }

    public static IConfigurableDevice createDevice(ConfigStore5 config) {
        return new UnreachableCouponDevice("PRCCouponsPmtService", "Bony PRC", config);
    }
}

package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

/**
 * Creates the Polskie ePłatności coupon acceptance service. Its server is not part of this
 * project, so the service is the stand-in that answers from the coupons file of its section
 * (CouponsFile: one coupon a line, code;value).
 */
public class PepCouponsFactory {

    public static CouponService createService(SectionParams params, Logger2 logger, String workingDir,
            String programTitle, String programVersion) {
        return new UnreachableCouponService("PEPCouponsPmtService", "Bony Polskie ePłatności", logger,
                params.getStringOr("CouponsFile", "coupons.txt"));
    }

    /**
     * Configuration entry of the service; the working directory is not needed by the stand-in.
     */
    public static IConfigurableDevice createDevice(String workingDir, ConfigStore5 config) {
        return new UnreachableCouponDevice("PEPCouponsPmtService", "Bony Polskie ePłatności", config);
    }
}

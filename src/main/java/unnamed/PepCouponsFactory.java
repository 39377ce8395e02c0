package unnamed;

/**
 * Creates the Polskie ePłatności coupon acceptance service. Its server is not part of this
 * project, so the service is the unavailable stand-in that refuses every coupon.
 */
public class PepCouponsFactory {

    public static CouponService createService(SectionParams params, Logger2 logger, String workingDir,
            String programTitle, String programVersion) {
        return new UnreachableCouponService("PEPCouponsPmtService", "Bony Polskie ePłatności", logger);
    }
}

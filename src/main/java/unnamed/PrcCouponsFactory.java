package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

/**
 * Creates the PRC (ProfitCard) coupon acceptance service, which talks to the ProfitCard server
 * named in its section (Host_Address, ConnectionTimeout, priv_key, pos_id).
 */
public class PrcCouponsFactory {

    public static CouponService createService(SectionParams params, Logger2 logger) {
        return new ProfitCardCouponService(LoyaltyFactory2.createService(params, logger), logger);
    }

    public static IConfigurableDevice createDevice(ConfigStore5 config) {
        return new PrcCouponsDevice(config);
    }
}

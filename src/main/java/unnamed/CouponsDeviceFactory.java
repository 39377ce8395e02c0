/*
 * Static entry points that return the card coupon payment service and its configuration
 * description, creating a new object on each call.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

public class CouponsDeviceFactory {

    static public CouponService createDevice(SectionParams cfg, Logger2 logger) throws CouponException {
        return new BonCardPaymentDevice(cfg, logger);
    }

    static public IConfigurableDevice createConfigurableDevice(ConfigStore5 configCache) {
        return new BonCardConfigurableDevice2(configCache);
    }
}

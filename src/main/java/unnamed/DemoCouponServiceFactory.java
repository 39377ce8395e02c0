/*
 * Static entry points that return a new simulated coupon service and a new demo device on every
 * call.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

public class DemoCouponServiceFactory {
    public static CouponService createDemoService() {
        return new DemoCouponService();
    }

    public static IConfigurableDevice createDemoDevice() {
        return new DemoConfigurableDevice3();
    }
}

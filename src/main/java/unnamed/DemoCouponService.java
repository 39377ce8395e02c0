/*
 * A simulated coupon service. It always reports itself as available and simulated, never supports
 * cancellation, and returns a new DemoCouponSession for each openSession call. getLogo loads one
 * image from the classpath on first use and keeps it.
 */
package unnamed;

import java.io.IOException;

class DemoCouponService implements CouponService {
    private ImageHolder logo = null;
    private ImageHolder demoImage = null;

    @Override
    public String getName() {
        return "DEMCouponsPmtService";
    }

    @Override
    public String getDescription() {
        return DemoMessageBundle.getInstance().getString("TDemCpService.Demo");
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void close() {
    }

    @Override
    public CouponSession openSession(String header) {
        // The header is ignored, and each call gets a fresh session with its own empty list of
        // results.
        return new DemoCouponSession(this);
    }

    @Override
    public ImageHolder getLogo() {
        // If loading fails, the stack trace is printed and null is returned; demoImage stays null,
        // so the next call tries again.
        if (this.demoImage == null) {
            try {
                this.demoImage = ImageLoader.loadFromResource(
                        DemoCouponService.class,
                        "/pl/com/galnolix/coupons/demo/CpBonyDemo_200x200.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return this.demoImage;
    }

    @Override
    public boolean supportsCancellation() {
        return false;
    }

    @Override
    public boolean isSimulated() {
        return true;
    }
}

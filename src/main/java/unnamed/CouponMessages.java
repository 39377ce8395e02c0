/*
 * Lazily creates one shared message bundle for the coupon texts.
 */
package unnamed;

public class CouponMessages extends MessageBundle {

    private static CouponMessages instance = null;

    private CouponMessages() {
    }

    public static CouponMessages getInstance() {
        if (instance == null) {
            instance = new CouponMessages();
        }
        // Runs on every call, not only on first creation.
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.coupons.messages";
    }
}

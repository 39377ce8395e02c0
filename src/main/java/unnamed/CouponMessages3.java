/*
 * Keeps one lazily created instance of a message bundle and supplies the name of the bundle it
 * loads.
 */
package unnamed;

public class CouponMessages3 extends MessageBundle {

// Variables:
    private static CouponMessages3 instance = null;

// Constructors:
    private CouponMessages3() {
    }

// Techical methods:
    public static CouponMessages3 getInstance() {
        if (instance == null) {
            instance = new CouponMessages3();
        }

        // createBundle runs on every getInstance call, not only when the instance is first built.
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.coupons.pcl.messages";
    }
}

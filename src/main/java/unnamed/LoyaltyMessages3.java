package unnamed;

/**
 * Lokalizacja komunikatów obsługi systemu lojalnościowego PC-Loyalty.
 */
public class LoyaltyMessages3 extends MessageBundle {

    private static LoyaltyMessages3 instance = null;

    private LoyaltyMessages3() {
        // singleton
    }

    public static LoyaltyMessages3 getInstance() {
        if (instance == null) {
            instance = new LoyaltyMessages3();
        }

        instance.createBundle();
        return instance;
    }

    /**
     * The same bundle under the name the coupon printing callers use.
     */
    public static LoyaltyMessages3 getBundle() {
        return getInstance();
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.retail.loyalty.pcloyalty.messages";
    }
}

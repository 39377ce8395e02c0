/*
 * Message bundle for the base loyalty driver's texts, reached through a lazily created single
 * instance.
 */
package unnamed;

/**
 * Lokalizacja komunikatów bazowego sterownika systemów lojalnościowych.
 */
public class LoyaltyMessages2 extends MessageBundle {

    private static LoyaltyMessages2 instance = null;

    private LoyaltyMessages2() {
        // singleton
    }

    public static LoyaltyMessages2 getInstance() {
        // The instance is created on the first call and kept in a static field.
        if (instance == null) {
            instance = new LoyaltyMessages2();
        }

        // createBundle runs on every call, not only when the instance is created.
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.retail.loyalty.def.messages";
    }
}

/*
 * Message bundle of the kitchen server module, created once on first request and served from a
 * shared static instance.
 */
package unnamed;

/**
 * Texts of the kitchen server module.
 */
public class KitchenMessages extends MessageBundle {

    private static KitchenMessages instance = null;

    private KitchenMessages() {
    }

    /**
     * Pobierz instancje singletona.
     *
     * @return instancja
     */
    public static KitchenMessages getBundle() {
        if (instance == null) {
            instance = new KitchenMessages();
        }
        // createBundle runs on every getBundle call, not only when the instance is first made.
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.retail.kitchen.messages";
    }
}

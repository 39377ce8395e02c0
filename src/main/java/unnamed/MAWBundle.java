package unnamed;

/**
 * Texts of the kitchen order display (KitchenOrder).
 */
public class MAWBundle extends MessageBundle {

    private static MAWBundle instance = null;

    private MAWBundle() {
    }

    /**
     * Pobierz instancje singletona.
     *
     * @return instancja
     */
    public static MAWBundle getBundle() {
        if (instance == null) {
            instance = new MAWBundle();
        }
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.retail.kitchen.maw.messages";
    }
}

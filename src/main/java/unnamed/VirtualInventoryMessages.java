/*
 * Message bundle kept as one lazily created instance, reached only through getInstance since the
 * constructor is private; its texts come from the fixed jar bundle name below.
 */
package unnamed;

/**
 * Texts of the virtual inventory data collector.
 */
public class VirtualInventoryMessages extends MessageBundle {

    private static VirtualInventoryMessages instance = null;

    private VirtualInventoryMessages() {
    }

    /**
     * Pobierz instancje singletona.
     *
     * @return instancja
     */
    public static VirtualInventoryMessages getInstance() {
        if (instance == null) {
            instance = new VirtualInventoryMessages();
        }
        // Runs on each call, for a cached instance too.
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.retail.virtualinventory.messages";
    }
}

package unnamed;

/**
 * Hands out, per module, the key under which a parameter change is announced
 * (ConfigStore.saveParamValue). The key is the module's own identifier, so the store writes the
 * change mark ("Reload" section) under that module.
 */
public class NotificationServices {

    private static final NotificationServices INSTANCE = new NotificationServices();

    private NotificationServices() {
    }

    public static NotificationServices getInstance() {
        return INSTANCE;
    }

    public Value2 getService(String module) {
        return new StringIdentifier(module);
    }
}

package unnamed;

public class SettingsStoreFactory {

    // utworzenie storu konfiguracji dla magazynu o wskazanym identyfikatorze
    public static SettingsStore createStore(ConfigStore2 localStore, Logger2 logger, String identifier, ImageCache binder) {

        // Returns a new store on every call, so two calls with the same identifier do not share a
        // cache.
        return new SettingsStore(localStore, logger, identifier, binder);

    }

}

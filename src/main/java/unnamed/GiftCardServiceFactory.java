package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

/**
 * Entry point for the GiftPlus service, passing userId through to it.
 */
public class GiftCardServiceFactory {

    /**
     * Tworzenie instancji serwisu GiftPlus - wydawanie w systemie
     */
    public static CardTerminal2 createService(SectionParams params, Logger2 parentLogger, String userId) throws ResponseException {
        return new GiftPlusCardService(params, parentLogger, userId);
    }

    /**
     * Tworzenie komponentu klienta GiftPlus - konfiguracja administracyjna
     */
    public static IConfigurableDevice createConfigurableDevice(ConfigStore5 store) {
        return new GiftPlusDeviceConfig(store);
    }
}

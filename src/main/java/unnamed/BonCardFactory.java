package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

/**
 * Entry point for the BonCard service and its configuration component.
 */
public class BonCardFactory {

    /**
     * Tworzenie instancji serwisu BonCard - wydawanie w systemie
     */
    public static CardTerminal2 createService(SectionParams params, Logger2 parentLogger) throws ResponseException {
        return new BonCardGiftCardService(params, parentLogger);
    }

    /**
     * Tworzenie komponentu klienta BonCard - konfiguracja administracyjna
     */
    public static IConfigurableDevice createConfigurableDevice(ConfigStore5 store) {
        return new BonCardConfigurableDevice(store);
    }
}

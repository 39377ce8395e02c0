package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

/**
 * Entry point for the demo service, which needs no parameters or logger.
 */
public class DemoFactory {

    /**
     * Tworzenie demonstracyjnego serwisu - wydawanie w systemie
     */
    public static CardTerminal2 createService() {
        return new DemoGiftCardService();
    }

    /**
     * Tworzenie komponentu klienta demonstracyjnego serwisu - konfiguracja
     * administracyjna
     */
    public static IConfigurableDevice createConfigurableDevice() {
        return new DemoConfigurableDevice();
    }
}

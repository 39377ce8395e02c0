package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.pcpos7.application.main.MainWindow;

/**
 * Entry point that creates the NMV loyalty service and its configuration device.
 */
public class NmvFactory {

    public static PaymentTerminal create(MainWindow posSettings, String dataDir, SectionParams config, Logger2 logger) throws RuleException2 {
        return new NmvLoyaltyService(posSettings, dataDir, config, logger);
    }

    public static IConfigurableDevice createDevice(ConfigStore5 configStore) {
        return new NmvConfigurableDevice(configStore);
    }

}

package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

/**
 * Entry point that creates the NMV loyalty rule and its configuration device.
 */
public class NmvFactory {

    public static DiscountRule createTransaction(PosSettings posSettings, String dataDir, Config config, Logger2 logger) throws DiscountException3 {
        return new NmvLoyaltyService(posSettings, dataDir, config, logger);
    }

    public static IConfigurableDevice createDevice(ConfigStore5 configStore) {
        return new NmvConfigurableDevice(configStore);
    }

}

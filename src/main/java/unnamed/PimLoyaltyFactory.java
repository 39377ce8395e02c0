/*
 * Creates the configurable device as a PimRestLoyaltyConfig bound to the given storage service.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

public class PimLoyaltyFactory {

    public static IConfigurableDevice create(ConfigStore5 storageService) {

        return new PimRestLoyaltyConfig(storageService);
    }
}

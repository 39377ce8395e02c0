/*
 * Static factory methods that each build one kind of IConfigurableDevice bound to the given
 * ConfigStore5 and return it through the interface, so callers never name the concrete classes.
 * createServiceDevice passes host, token options and config data straight to its constructor.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

public class DeviceFactory4
{
	public static IConfigurableDevice createLoyaltyService(ConfigStore5 configStore, String shopNumber)
	{
		return new LoyaltyServiceDevice(configStore, shopNumber);
	}
	public static IConfigurableDevice createServiceDevice(ConfigStore5 configStore, String shopNumber, String host, String tokenOptions, String cfgData)
	{
		return new LoyaltyServiceShopConfig(configStore, shopNumber, host, tokenOptions, cfgData);
	}

	public static IConfigurableDevice createConfigDevice(ConfigStore5 configStore)
	{
		return new LoyaltyServiceConfig(configStore);
	}
	
	public static IConfigurableDevice createOfflineDevice(ConfigStore5 configStore)
	{
		return new ParagonServiceConfig(configStore);
	}
}

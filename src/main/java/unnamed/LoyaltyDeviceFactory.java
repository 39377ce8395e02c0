/*
 * Builds the package-private loyalty configuration device, handing it the file path and directory
 * used when the store has no value.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

public class LoyaltyDeviceFactory
{
  public static IConfigurableDevice createConfigDevice(ConfigStore5 config, String discountFile, String discountDir)
  {
    return new LoyaltyConfigDevice(config, discountFile, discountDir);
  }
}

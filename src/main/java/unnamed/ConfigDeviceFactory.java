/*
 * Builds a configurable device backed by the given configuration store.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

public class ConfigDeviceFactory
{
  public static IConfigurableDevice createConfigBackedDevice(ConfigStore5 config)
  {
    return new MplatformConfigDevice(config);
  }
}

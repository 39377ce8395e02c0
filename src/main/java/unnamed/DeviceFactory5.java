/*
 * Static factory for the demo driver; each createDevice call starts a new simulator thread, which
 * runs until close is called.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

public class DeviceFactory5
{

	public static DeviceService createDevice( Logger2 aLogger )
	{
		return new DemoPaymentDevice( aLogger );
	}

	public static IConfigurableDevice createDemoConfigurable()
	{
		return new DemoConfigurableDevice2();
	}
}

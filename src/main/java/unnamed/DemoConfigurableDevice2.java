/*
 * Fixed configuration descriptor for the demo payment driver: it reports a class name, display
 * name, unique name and description, and exposes no parameters.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;

class DemoConfigurableDevice2 implements IConfigurableDevice
{
	public String getCfgClassName()
	{
		return "pl.com.galnolix.vendpayment.demo.TVPaymentDeviceDemo";
	}

	public String getCfgDeviceDescription()
	{
		return "Demonstracyjny sterownik opłatomatu.\nNie wykonuje rzeczywistych operacji. Służy do celów demonstracyjnych i testowych bez podłączania fizycznego urządzenia.";
	}

	public String getCfgDeviceName()
	{
		return "Demo";
	}

	/**
	 * Matches the name DemoPaymentDevice.getName returns, which links this descriptor to that
	 * device.
	 */
	public String getCfgDeviceUniqueName()
	{
		return "DEMVPaymentDevice";
	}

	public ISingleParamDef[] getCfgParams()
	{
		return new ISingleParamDef[] {};
	}

	/**
	 * With an empty parameter list there is nothing to update, so the call has no effect.
	 */
	public void updateParam( ISingleParamDef aParamDef )
	{
	}
}

/*
 * Configuration entry for the demonstration gift card service. It defines no parameters, and its
 * description is built from two localized texts joined by a newline. The unique name matches
 * DemoGiftCardService.getName.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;

class DemoConfigurableDevice implements IConfigurableDevice {

    @Override
    public String getCfgDeviceUniqueName() {
        return "DEMGiftCardsService";
    }

    @Override
    public String getCfgDeviceName() {
        return "Demo";
    }

    @Override
    public String getCfgDeviceDescription() {
		return DemoMessages.getInstance().getString("TDemGcConfigurableDevice.Demonstracyjny_serwis_kart_podarunkowych") + 
				"\n" + DemoMessages.getInstance().getString("TDemGcConfigurableDevice.Sluzy_do_prezentacji_obslugi_kart_podarunkowych");
    }

    @Override
    public String getCfgClassName() {
        return "pl.com.galnolix.coupons.demo.TDemGcService";
    }

    @Override
    public ISingleParamDef[] getCfgParams() {
        // An empty array, so no settings are shown or stored.
        return new ISingleParamDef[0];
    }

    @Override
    public void updateParam(ISingleParamDef param) {
        // brak parametrów wymagających obróbki dodatkowej
    }
}

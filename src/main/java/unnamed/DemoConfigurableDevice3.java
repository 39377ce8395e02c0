/*
 * Describes a demo coupon service to the configuration framework with no parameters: getCfgParams
 * returns an empty array and updateParam ignores its input. The description joins two texts from
 * DemoMessageBundle with a newline.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;

class DemoConfigurableDevice3 implements IConfigurableDevice {

    @Override
    public ISingleParamDef[] getCfgParams() {
        return new ISingleParamDef[0];
    }

    @Override
    public void updateParam(ISingleParamDef updatedParam) {
    }

    @Override
    public String getCfgDeviceName() {
        return "Demo";
    }

    @Override
    public String getCfgClassName() {
        return "pl.com.galnolix.coupons.demo.TDemCpService";
    }

    @Override
    public String getCfgDeviceUniqueName() {
        return "DEMCouponsPmtService";
    }

    @Override
    public String getCfgDeviceDescription() {
        return DemoMessageBundle.getInstance().getString("TDemCpConfigurableDevice.Demonstracyjny_serwis_bonow") + "\n" + DemoMessageBundle.getInstance().getString("TDemCpConfigurableDevice.Sluzy_do_prezentacji_obslugi_bonow");
    }
}

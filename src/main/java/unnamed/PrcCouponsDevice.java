/*
 * Describes the coupon service as a configurable device. The fixed unique name, display name and
 * description identify its entry, and getCfgClassName names ProfitCardCouponService as the class
 * behind it. createParams fills the inherited params list with four definitions, each with a key,
 * value type, label, default and two numeric limits.
 */
package unnamed;

import pl.com.galnolix.configurable.AConfigurableDevice;
import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;

/**
 * Configuration entry of the PRC (ProfitCard) coupon service: the parameters that
 * ProfitCardClient reads from the service's section when PrcCouponsFactory creates it.
 */
class PrcCouponsDevice extends AConfigurableDevice implements IConfigurableDevice {

    PrcCouponsDevice(ConfigStore5 config) {
        super(config);
    }

    @Override
    public String getCfgDeviceUniqueName() {
        return "PRCCouponsPmtService";
    }

    @Override
    public String getCfgDeviceName() {
        return "Bony PRC";
    }

    @Override
    public String getCfgDeviceDescription() {
        return "Bony PRC";
    }

    @Override
    public String getCfgClassName() {
        return ProfitCardCouponService.class.getName();
    }

    @Override
    protected void createParams() {
        ISingleParamDef def;
        def = SingleParamDefFactory.createSingleParamDef("Host_Address",
                ISingleParamDef.ParamValueType.vt_String, "Adres serwera", "0.0.0.0", 0, 0);
        params.add(def);
        // ConnectionTimeout is in seconds by its label, defaults to 15 and is given the limits 1
        // and 600, while the string entries pass 0 and 0 there.
        def = SingleParamDefFactory.createSingleParamDef("ConnectionTimeout",
                ISingleParamDef.ParamValueType.vt_Integer, "Czas oczekiwania na połączenie (sek)", "15", 1, 600);
        params.add(def);
        // priv_key uses the password value type, unlike the plain string entries around it.
        def = SingleParamDefFactory.createSingleParamDef("priv_key",
                ISingleParamDef.ParamValueType.vt_StringPassword, "Klucz prywatny", "", 0, 0);
        params.add(def);
        def = SingleParamDefFactory.createSingleParamDef("pos_id",
                ISingleParamDef.ParamValueType.vt_String, "POS ID", "", 0, 0);
        params.add(def);
    }
}

package unnamed;

import pl.com.galnolix.configurable.AConfigurableDevice;
import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;

/**
 * Configuration entry of a coupon acceptance service whose server is not part of this project
 * (see UnreachableCouponService). Its unique name is the service name that MainApplication looks
 * for in the "CouponsPayment" list; its one parameter is the stand-in service's coupons file.
 */
class UnreachableCouponDevice extends AConfigurableDevice implements IConfigurableDevice {
    private final String uniqueName;
    private final String name;

    UnreachableCouponDevice(String uniqueName, String name, ConfigStore5 config) {
        super(config);
        this.uniqueName = uniqueName;
        this.name = name;
    }

    @Override
    public String getCfgDeviceUniqueName() {
        return uniqueName;
    }

    @Override
    public String getCfgDeviceName() {
        return name;
    }

    @Override
    public String getCfgDeviceDescription() {
        return name;
    }

    @Override
    public String getCfgClassName() {
        return UnreachableCouponService.class.getName();
    }

    @Override
    protected void createParams() {
        params.add(SingleParamDefFactory.createSingleParamDef("CouponsFile", ISingleParamDef.ParamValueType.vt_String,
                "Plik bonow (kod;wartosc)", "coupons.txt", 0, 0));
    }
}

/*
 * Describes a configurable payment device to the configuration framework with a fixed class name,
 * description and names. It declares a single string parameter, Host_Address, whose default
 * matches the address NoaTechPaymentDevice falls back to.
 */
package unnamed;

import pl.com.galnolix.configurable.AConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;

class NoaTechConfigurableDevice extends AConfigurableDevice {

    NoaTechConfigurableDevice(ConfigStore5 store) {
        super(store);
    }

    @Override
    public String getCfgClassName() {
        return "pl.com.galnolix.vendpayment.TVPaymentDeviceNoaTech"; 
    }

    @Override
    public String getCfgDeviceDescription() {
        return "Opłatomat RetailBox firmy NoaTech.";
    }

    @Override
    public String getCfgDeviceName() {
        return "NoaTech";
    }

    @Override
    public String getCfgDeviceUniqueName() {
        return "NATVPaymentDevice";
    }

    @Override
    protected void createParams() {
        // This is the only declared parameter; NoaTechPaymentDevice also reads NATV_Protocol,
        // which falls back to 1 when absent.
        ISingleParamDef v = SingleParamDefFactory.createSingleParamDef(
                "Host_Address",
                ISingleParamDef.ParamValueType.vt_String,
                "Adres urządzenia (IP:Port)",
                "192.168.0.12:3505",
                0,
                0);
        params.add(v);
    }
    
}

/*
 * Describes the payment server service for configuration: class and device names, a description,
 * and three parameters for server address, login and password.
 */
package unnamed;

import pl.com.galnolix.configurable.AConfigurableDevice;
import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;

/**
 * Definicja usługi komunikacji z serwerem Payland.
 * 
 */
class PaylandDevice extends AConfigurableDevice implements IConfigurableDevice {

    PaylandDevice(ConfigStore5 store) {
        super(store);
    }

    @Override
    public String getCfgClassName() {
        return "pl.com.galnolix.prepaid.devices.payland.TPaylandService";
    }

    @Override
    public String getCfgDeviceDescription() {
        return ""
                + "Serwis eVoucherów Payland net.\n" + ""
                + "Szczegółowy opis działania i instrukcja konfiguracji znajduje się na stronie:\n" + ""
                + "http://www.docs.example/Publik.nsf/";
    }

    @Override
    public String getCfgDeviceName() {
        return "Payland";
    }

    @Override
    public String getCfgDeviceUniqueName() {
        // Unique name shared with PaylandTransaction.getTerminalId.
        return "BILPaylandService";
    }

    @Override
    protected void createParams() {
        // Host is the only parameter with a non-empty default; login and password start empty.
        ISingleParamDef host = SingleParamDefFactory.createSingleParamDef("Host", ISingleParamDef.ParamValueType.vt_String, "Adres serwera", "https://bp-dev.paylandnet.pl/api/2.1", 0, 0);
        // Parameters are added in the order host, login, password, which is the order params holds
        // them in.
        params.add(host);
        ISingleParamDef login = SingleParamDefFactory.createSingleParamDef("UserLogin", ISingleParamDef.ParamValueType.vt_String, "Login", "", 0, 0);
        params.add(login);
        // Typed as a password value rather than a plain string, unlike the other two.
        ISingleParamDef password = SingleParamDefFactory.createSingleParamDef("UserPassword", ISingleParamDef.ParamValueType.vt_StringPassword, "Hasło", "", 0, 0);
        params.add(password);
    }
}

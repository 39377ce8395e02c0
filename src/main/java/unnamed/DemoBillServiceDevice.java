/*
 * Defines the demo bill service for configuration: fixed class and device names, a description
 * text, and no parameters.
 */
package unnamed;

import pl.com.galnolix.configurable.AConfigurableDevice;
import pl.com.galnolix.configurable.IConfigurableDevice;

/**
 * Definicja usługi obsługi rachunków demo.
 * 
 */
class DemoBillServiceDevice extends AConfigurableDevice implements IConfigurableDevice {

    DemoBillServiceDevice(ConfigStore5 store) {
        super(store);
    }

    @Override
    public String getCfgClassName() {
        return "pl.com.galnolix.prepaid.devices.demo.TPrepaidServiceDemo";
    }

    @Override
    public String getCfgDeviceDescription() {
        return ""
                + "Serwis rachunków DEMO.\n" + ""
                + "Szczegółowy opis działania i instrukcja konfiguracji znajduje się na stronie:\n" + ""
                + "http://www.docs.example/Publik.nsf/";
    }

    @Override
    public String getCfgDeviceName() {
        return "Demo";
    }

    @Override
    public String getCfgDeviceUniqueName() {
        // Must match what DemoService.getName returns for the bill kind, because the class name
        // alone is shared with the prepaid variant.
        return "BILDemoService";
    }

    @Override
    protected void createParams() {
    }
}

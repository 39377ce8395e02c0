/*
 * Defines the demo prepaid service for configuration, mirroring the bill variant but under its own
 * unique name.
 */
package unnamed;

import pl.com.galnolix.configurable.AConfigurableDevice;
import pl.com.galnolix.configurable.IConfigurableDevice;

/**
 * Definicja serwisu prepaidów Demo.
 * 
 */
class DemoPrepaidServiceDevice extends AConfigurableDevice implements IConfigurableDevice {

    DemoPrepaidServiceDevice(ConfigStore5 store) {
        super(store);
    }

    @Override
    public String getCfgClassName() {
        return "pl.com.galnolix.prepaid.devices.demo.TPrepaidServiceDemo";
    }

    @Override
    public String getCfgDeviceDescription() {
        return ""
                + "Serwis prepaidów DEMO.\n" + ""
                + "Szczegółowy opis działania i instrukcja konfiguracji znajduje się na stronie:\n" + ""
                + "http://www.docs.example/Publik.nsf/";
    }

    @Override
    public String getCfgDeviceName() {
        return "Demo";
    }

    @Override
    public String getCfgDeviceUniqueName() {
        // Must match what DemoService.getName returns for PREPAID, because getCfgClassName gives
        // the same class as the bill variant.
        return "PRPDemoService";
    }

    @Override
    protected void createParams() {
    }
}

package unnamed;

import pl.com.galnolix.configurable.AConfigurableDevice;
import pl.com.galnolix.configurable.IConfigurableDevice;

/**
 * Stand-in configuration entry of the NMV loyalty system, whose server is not part of this project
 * (see NmvLoyaltyService). Its unique name is the section MainApplication reads for the service;
 * the stand-in service reads no parameters, so none are offered.
 */
class NmvConfigurableDevice extends AConfigurableDevice implements IConfigurableDevice {

    NmvConfigurableDevice(ConfigStore5 config) {
        super(config);
    }

    @Override
    public String getCfgDeviceUniqueName() {
        return "NMVLoyaltyService";
    }

    @Override
    public String getCfgDeviceName() {
        return "System lojalnościowy NMV";
    }

    @Override
    public String getCfgDeviceDescription() {
        return "System lojalnościowy NMV";
    }

    @Override
    public String getCfgClassName() {
        return NmvLoyaltyService.class.getName();
    }

    @Override
    protected void createParams() {
    }
}

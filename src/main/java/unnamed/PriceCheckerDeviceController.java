/*
 * Controls price-checker devices by handing their creation to PriceCheckerFactory and setting each
 * one up afterwards. The constructor gives the base class the device type, settings section,
 * config provider, working directory and journal, and keeps the config source itself.
 * configureDevice, which setDeviceTools also reaches, passes that source together with the
 * inherited values to the device's initialize. createDevice and createDeviceInstance share one
 * path, so either call yields the same device.
 */
package unnamed;

import pl.com.galnolix.configurable.AbstractDeviceController;
import pl.com.galnolix.configurable.IConfigurableDeviceBase;
import pl.com.galnolix.configurable.IDeviceConfigProvider;

/**
 * Kontroler czytników cen
 * <p/>
 */
class PriceCheckerDeviceController extends AbstractDeviceController {

    /**
     * Passed to every device's initialize call; it is set once in the constructor.
     */
    private DeviceConfigSource configSource = null;

//---------------------------------------------------------------------------
    public PriceCheckerDeviceController(
            DeviceConfigSource configSource,
            IDeviceConfigProvider.DeviceType type,
            SectionParams single, IDeviceConfigProvider provider, String workdir, Logger2 eventJournal) {

        super(type, single, provider, workdir, eventJournal);
        this.configSource = configSource;
    }

//---------------------------------------------------------------------------
    public ConfigurableDeviceBase createDeviceInstance(String className)
            throws ClassNotFoundException, IConfigurableDeviceBase.EDeviceBase {
        try {
            // Built-in type names map to their own device classes, and any other name is loaded by
            // class name; ClassNotFoundException passes through unchanged.
            return PriceCheckerFactory.createDevice(className);
        } catch (InstantiationException | IllegalAccessException e) {
            // The two reflection errors are wrapped in EDeviceBase, which keeps the cause.
            throw new IConfigurableDeviceBase.EDeviceBase(PriceCheckerMessages.getInstance().getString("TPriceCheckerDeviceController.Blad_typu_JVM"), e);
        }
    }

//---------------------------------------------------------------------------
    @Override
    public int getInstanceMaxCount(String className) {
        // Only the ELZAB_LAN type is limited, to one instance; the spoof type and any other class
        // name allow Integer.MAX_VALUE.
        if (className.compareTo(PriceCheckerType.SPOOF.getClassName()) == 0) {
            return Integer.MAX_VALUE;
        } else if (className.compareTo(PriceCheckerType.ELZAB_LAN.getClassName()) == 0) {
            return 1;
        } else {
            return Integer.MAX_VALUE;
        }
    }

//---------------------------------------------------------------------------
    public void configureDevice(ConfigurableDeviceBase srv) {
        // singleSection, workdir and eventJournal are fields of the base class, filled by the
        // constructor's super call.
        srv.initialize(singleSection, this.configSource, workdir, eventJournal);
    }

//---------------------------------------------------------------------------
    @Override
    public String[] getAvailableDevices() {
        // The factory lists only the ELZAB_LAN class name, so the spoof type is not offered here,
        // although it can still be created by name.
        return PriceCheckerFactory.getDeviceTypes();
    }

//---------------------------------------------------------------------------
    @Override
    public void setDeviceTools(IConfigurableDeviceBase dev) {
        // The cast throws ClassCastException for a device not derived from ConfigurableDeviceBase.
        configureDevice((ConfigurableDeviceBase) dev);
    }

    //------------------------------------------------------------------------
    @Override
    public IConfigurableDeviceBase createDevice(String className)
            throws ClassNotFoundException, IConfigurableDeviceBase.EDeviceBase {

        return createDeviceInstance(className);
    }


}

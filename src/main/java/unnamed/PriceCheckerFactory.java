package unnamed;

import pl.com.galnolix.configurable.AbstractDeviceController;
import pl.com.galnolix.configurable.IDeviceConfigProvider.DeviceType;
import pl.com.galnolix.configurable.TFileDeviceConfigProvider;

/**
 * Fabryka czytników cen.
 * <p/>
 */
public class PriceCheckerFactory {

    /**
     * Zwraca kontroler czytników cen.
     *
     * @param configSource - dostawca konfiguracji
     */
    public static AbstractDeviceController createController(DeviceConfigSource configSource, String workdir, ConfigStore5 configStore, Logger2 eventJournal) {

        // The settings come from the "PriceChecker" section of the store.
        SectionParams single = createConfig(configStore);

        // The controller and the file provider both use the same section accessor.
        return new PriceCheckerDeviceController(
                configSource,
                DeviceType.PriceChecker, single, new TFileDeviceConfigProvider(single, eventJournal), workdir, eventJournal);
    }

    public static SectionParams createConfig(ConfigStore5 configStore) {
        return ConfigFactory.createSectionAccessor(configStore, "PriceChecker");
    }

    /**
     * Zwraca nazwy dostępnych typów czytników cen
     *
     * @return nazwy dostępnych typów czytników cen
     */
    public static String[] getDeviceTypes() {
        // SPOOF is left out of this list, yet createDevice can still build it by name.
        String[] deviceTypes = { PriceCheckerType.ELZAB_LAN.getClassName() };

        return deviceTypes;
    }

    /**
     * Tworzy czytnik cen na podstawie nazwy jego klasy
     *
     * @param className nazwa klasy czytnika cen
     * @return nowo utworzony czytnik cen
     * @throws ClassNotFoundException zła nazwa klasy
     * @throws InstantiationException niemożliwość utworzenia klasy
     * @throws IllegalAccessException brak uprawnień dostępu
     */
    public static ConfigurableDeviceBase createDevice(String className) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException {

        ConfigurableDeviceBase device = null;

        // Names are matched exactly and case-sensitively against the built-in types; any other
        // name is loaded by reflection.
        if (className.compareTo(PriceCheckerType.SPOOF.getClassName()) == 0) {
            device = new SpoofDevice();
        } else if (className.compareTo(PriceCheckerType.ELZAB_LAN.getClassName()) == 0) {
            device = new ElzabLanDevice();
        } else {
            device = loadDevice(className);
        }

        return device;
    }

    //-------------------------------------------------------------------------
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static ConfigurableDeviceBase loadDevice(String className) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException {

        Class myClass = null;
        Object instance = null;
        // Only the system class loader is searched, so device classes must be on the application
        // class path.
        ClassLoader cl = ClassLoader.getSystemClassLoader();

        myClass = cl.loadClass(className);
        // Needs a public no-argument constructor; its own exceptions reach the caller.
        instance = myClass.newInstance();

        // A class that loads but is of another type is reported as ClassNotFoundException.
        if (instance instanceof ConfigurableDeviceBase) {
            return (ConfigurableDeviceBase) instance;
        } else {
            throw new ClassNotFoundException(PriceCheckerMessages.getInstance().getString("TPriceCheckerFactory.Wskazana_klasa") + className
                    + PriceCheckerMessages.getInstance().getString("TPriceCheckerFactory.Nie_implementuje_IPRICECHECKER")
                    + (ConfigurableDeviceBase.class.getCanonicalName()));
        }
    }
}

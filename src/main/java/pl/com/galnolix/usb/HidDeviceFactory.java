package pl.com.galnolix.usb;

import unnamed.Logger2;

/**
 * Factory class. This class creates objects of type {@link NativeHidDevice} class.
 */
public class HidDeviceFactory
{
    /**
     * Creates objects {@link NativeHidDevice}.
     * @param libraryPath - native driver path
     * @param driverName - name of the driver, only "Native" is supported.
     * @param log - logger, not used.
     * @return NativeHidDevice object.
     * @throws HidException - if there is no driver with such a name or the native device cannot be created.
     */
    public static HidDevice create(String libraryPath, String driverName, Logger2 log) throws HidException
    {
        // Names are case-sensitive; the logger argument is ignored.
        if(driverName.equals("Native"))
        {
            return new NativeHidDevice(libraryPath);
        } else throw new HidException("Brak sterownika HID o nazwie " + driverName);
    }

}

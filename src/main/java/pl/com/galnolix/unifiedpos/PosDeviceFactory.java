/*
 * Static entry points that pick a device backend: a native library, the shared JavaPOS device set,
 * or a drawer driven over a serial port. Only the native path declares UnifiedPosException,
 * because its constructor loads the library at once.
 */
package pl.com.galnolix.unifiedpos;

import pl.com.galnolix.serialport.ISerialPort;

import unnamed.Logger2;
import unnamed.SectionParams;

/**
 * Fabryka obiektow do obsługi urządzeń POS
 */
public class PosDeviceFactory {

    // metody statyczne
    public static PosDevices createNativeDevices(String libraryPath, SectionParams params) throws UnifiedPosException {
        return new NativePosDevices(libraryPath, params);
    }


    public static PosDevices createJavaDevices(SectionParams config, Logger2 logger) {
        return UnifiedPosDevices.getInstance(config, logger);
    }


    public static CashDrawerDevice createSerialCashDrawer(SectionParams params, ISerialPort port, Logger2 logger) {
        return new SerialCashDrawer(params, port, logger);
    }
}

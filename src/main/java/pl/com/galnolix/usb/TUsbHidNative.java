package pl.com.galnolix.usb;

/**
 * Stand-in for the Java side of the native USB HID driver (nativehidport.dll). The driver is a
 * device library and is not rebuilt here: this class only declares the native calls that
 * NativeHidDevice makes. Their bodies come from the library that NativeHidDevice loads; without
 * it each call ends in UnsatisfiedLinkError.
 */
class TUsbHidNative {

    private TUsbHidNative() {
    }

    /**
     * Opens the HID device of the given name and returns its handle (0 or more).
     */
    static native int open(String port) throws HidException;

    static native void close(int handle);

    static native void setTimeoutMs(int handle, int millisec);

    static native void write(int handle, byte[] buffer, boolean countCRC) throws HidException;

    static native byte[] read(int handle, int maxlen) throws HidException;
}

package pl.com.galnolix.usb;

import java.io.File;

/**
 * This class uses a native library for communication with USB devices.
 */
class NativeHidDevice implements HidDevice
{
    /**
     * -1 means no open connection; any value >= 0 is treated as an open native handle.
     */
    private int fHandle = -1;
    private String fPortName = "";
    /**
     * Remembered so a timeout set before open() is applied once the handle exists.
     */
    private int fTimeout = 5000; // 5 sec.

    /**
     * Constructor for native device. Only Windows is supported, it needs the nativehidport.dll file.
     * @param libraryPath - directory containing the native driver library.
     * @throws HidException - if the operating system is not Windows or the library cannot be loaded.
     */
    NativeHidDevice(String libraryPath) throws HidException
    {
        // Only Windows passes this check, so the Linux branch below is never reached.
        String s = System.getProperty("os.name");
        if(!s.contains("Windows")) throw new HidException("Obsługa USB HID nie jest zaimplementowana dla tego systemu operacyjnego. Obecnie pracujesz na: " + s);
        String libraryName;
        if(s.contains("Windows"))
            libraryName = "nativehidport.dll";
        else if(s.contains("Linux"))
            libraryName = "nativehidport.so";
        else
            throw new HidException("Niezdefiniowana nazwa biblioteki dla systemu: " + s);
        // Avoids a doubled separator when the path already ends with one.
        if(libraryPath.endsWith(File.separator))
            libraryName = libraryPath + libraryName;
        else
            libraryName = libraryPath + File.separator + libraryName;
        try
        {
            System.load(libraryName);
        } catch (Exception ex) {
            throw new HidException("Błąd podczas ładowania biblioteki " + libraryName, ex);
        } catch (Throwable th) {
            throw new HidException("Błąd typu \"throwable\" podczas ładowania biblioteki " + libraryName, th);
        }
    }

    @Override
    public void open(String port) throws HidException
    {
        // A second open on the same port is a no-op; a different port on a busy object is rejected
        // instead of silently replacing the handle.
        if(fHandle >= 0)
        {
            if(port.equals(fPortName)) return; // jest już otwarty
            throw new HidException("Ten obiekt jest już zajęty - ma otwarte połączenie z urządzeniem HID o nazwie " + fPortName + ". Utwórz sobie inny obiekt.");
        }
        fHandle = TUsbHidNative.open(port);
        fPortName = port;
        // Pushes the stored timeout to the fresh handle, so values set while closed take effect.
        setTimeout(fTimeout);
    }

    @Override
    public void close()
    {
        // Safe to call repeatedly; the handle is reset so later operations fail in checkOpen.
        if(fHandle >= 0)
        {
            TUsbHidNative.close(fHandle);
            fHandle = -1;
        }
    }

    @Override
    public void setTimeout(int millisec)
    {
        fTimeout = millisec;
        // While closed the value is only stored and applied at the next open().
        if(fHandle >= 0) TUsbHidNative.setTimeoutMs(fHandle, millisec);
    }

    @Override
    public void write(byte[] buffer, boolean countCRC) throws HidException
    {
        checkOpen();
        TUsbHidNative.write(fHandle, buffer, countCRC);
    }

    @Override
    public byte[] read(int maxlen) throws HidException
    {
        checkOpen();
        return TUsbHidNative.read(fHandle, maxlen);
    }

    /**
     * Checks to see if connection is opened before anything, if not throws exception.
     * @throws HidException - exception you will get when you try to operate without opened port.
     */
    private void checkOpen() throws HidException
    {
        if(fHandle < 0) throw new HidException("Próba wykonania operacji na nieotwartym porcie");
    }
}

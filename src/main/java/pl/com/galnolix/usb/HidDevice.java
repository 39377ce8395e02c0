/*
 * Opens a named HID port, sets a timeout, writes and reads byte arrays, closes.
 */
package pl.com.galnolix.usb;

public interface HidDevice {
    void open(String port) throws HidException;
    void close();
    void setTimeout(int millisec);
    void write(byte[] data, boolean countCRC) throws HidException;
    byte[] read(int maxlen) throws HidException;
}

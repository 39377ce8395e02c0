/*
 * Sends Globsoft frames through a USB HID device. The device object is created once in the
 * constructor, but each transmit opens it by name, sets a timeout, writes the frame and reads one
 * reply byte, closing it again in finally. A missing reply, a NAK or any other byte raises
 * RuleException2 for TerminalConnection's retry loop.
 */
package unnamed;

import pl.com.galnolix.usb.HidDevice;
import pl.com.galnolix.usb.HidDeviceFactory;
import pl.com.galnolix.usb.HidException;

class UsbHidTerminalConnection extends TerminalConnection {
    private final HidDevice usbDevice;
    private final String deviceName;
    

    UsbHidTerminalConnection(String iface, 
                             SectionParams config,
                             Logger2 logger) throws RuleException2 {
        super(config, logger);
        // Without a USBHID_DeviceName entry the device is opened as "Globsoft Terminal".
        this.deviceName = config.getStringOr("USBHID_DeviceName", "Globsoft Terminal");

        try {
            // A creation failure is rethrown as RuleException2, so the GlobsoftPaymentDevice
            // constructor that builds this connection fails as well.
            usbDevice = HidDeviceFactory.create(iface, "Native", logger);
        } catch (HidException e) {
            throw new RuleException2("Błąd podczas inicjalizacji urzadzenia USB HID", e);
        }
    }

    /**
     * Wysyła ramkę do terminala.
     * @param frame
     * @throws RuleException2 
     */
    @Override
    protected void transmit(byte[] frame) throws RuleException2 {
        try {
            // The device is opened for each frame and closed in the finally block below.
            usbDevice.open(deviceName);
            usbDevice.setTimeout(2000);
            usbDevice.write(frame, true);
            byte[] ack = usbDevice.read(1);
            
            // An empty array means no reply byte arrived within the timeout.
            if (ack.length == 0) {
                throw new RuleException2(
                        "Urządzenie nie odpowiada");
            }
            
            // 6 - ACK, 21 - NAK
            if (ack[0] != 6) {
                if (ack[0] == 21) {
                    throw new RuleException2(""
                            );
                }
                
                // Any other byte is shown as two hex digits, e.g. (byte) 0xFF as "0xFF".
                throw new RuleException2(
                        String.format("Nieprawidłowa odpowiedź z urządzenia: 0x%02X", ack[0]));
            }
        } catch (HidException e) {
            // HID errors are rethrown as RuleException2 so the caller's retry loop handles them.
            throw new RuleException2(e.getMessage(), e);
        } finally {
            usbDevice.close();
        }
    }

    @Override
    void close() {
        // transmit already closes the device after each frame; this closes it once more when the
        // connection is reset.
        usbDevice.close();
    }
}

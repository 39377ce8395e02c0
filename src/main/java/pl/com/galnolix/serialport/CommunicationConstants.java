package pl.com.galnolix.serialport;

/**
 * Names of the ASCII control bytes seen on device links, for logs.
 */
public final class CommunicationConstants {

    private static final String[] CONTROL_NAMES = {
        "NUL", "SOH", "STX", "ETX", "EOT", "ENQ", "ACK", "BEL",
        "BS", "HT", "LF", "VT", "FF", "CR", "SO", "SI",
        "DLE", "DC1", "DC2", "DC3", "DC4", "NAK", "SYN", "ETB",
        "CAN", "EM", "SUB", "ESC", "FS", "GS", "RS", "US"
    };

    private CommunicationConstants() {
    }

    /**
     * A control byte gives its name in angle brackets, e.g. 0x06 gives "&lt;ACK&gt;"; any other
     * byte gives the character itself.
     */
    public static String getControlCharName(byte value) {
        int code = value & 0xFF;
        if (code < CONTROL_NAMES.length) {
            return "<" + CONTROL_NAMES[code] + ">";
        }
        if (code == 0x7F) {
            return "<DEL>";
        }
        return String.valueOf((char) code);
    }
}

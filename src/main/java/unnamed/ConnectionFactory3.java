package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

/**
 * Fabryka połączeń z terminalem.
 */
public class ConnectionFactory3 {

    /**
     * Utwórz połączenie.
     *
     * @param serialPort port
     * @param sectionParams parametry sterownika
     * @param vendorLogger logi sterownika
     *
     * @return połączenie
     */
    public static CardReader2 createConnection(ISerialPort serialPort,
            SectionParams sectionParams, Logger2 vendorLogger) {
        // Always returns a PayTelTerminal; the parameters are passed on unchanged.
        return new PayTelTerminal(serialPort, sectionParams, vendorLogger);
    }
}

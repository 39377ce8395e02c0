/*
 * Builds the Elavon terminal: with a serial port the connection type follows the settings, and
 * without one it is fixed at 1 and no port is held.
 */
package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

public class TerminalFactory6 {

    public static CardReader2 createTerminal(ISerialPort serialPort, SectionParams settings, Logger2 logger) {
        return new ElavonTerminal(serialPort, settings, logger);
    }
    
    public static CardReader2 createTerminal(SectionParams settings, Logger2 logger) {
        return new ElavonTerminal(settings, logger);
    }
}

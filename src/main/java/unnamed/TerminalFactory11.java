/*
 * Always builds a Polcard terminal from the given port, settings and logger.
 */
package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

public class TerminalFactory11 {
	public static CardReader2 createTerminal(ISerialPort port, SectionParams settings, Logger2 logger) {
		return new PolcardTerminal(port, settings, logger);
	}
}

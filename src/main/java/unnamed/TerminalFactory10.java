/*
 * Creates the card reader as a SoftTerminal, passing each argument on in order, so onlyPairing
 * becomes requirePairing, location becomes sessionName and canMock becomes autoPrint.
 */
package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

public class TerminalFactory10 {
    public static CardReader2 createTerminal(ISerialPort serialPort, SectionParams params, FiscalPrinter2 disconnector, ExtendedFiscalPrinter settingsFile, Logger2 logger, Logger2 auditLogger, boolean onlyPairing, String location, XmlExporterProvider exporter, boolean canMock) {
        return new SoftTerminal(serialPort, params, disconnector, settingsFile, logger, auditLogger, onlyPairing, location, exporter, canMock);
    }
}

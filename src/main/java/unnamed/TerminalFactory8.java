/*
 * Creates the card reader by passing every argument unchanged to the FirstDataTerminal
 * constructor, where transactionId becomes the session tag.
 */
package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

public class TerminalFactory8 {
    public static CardReader2 createTerminal(ISerialPort port, SectionParams config, FiscalPrinter2 settings, ExtendedFiscalPrinter printer, Logger2 protocolLog, Logger2 journal, boolean printFirstPin, String transactionId, XmlExporterProvider listener) {
        return new FirstDataTerminal(port, config, settings, printer, protocolLog, journal, printFirstPin, transactionId, listener);
    }
}

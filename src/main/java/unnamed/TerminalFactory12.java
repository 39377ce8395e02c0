/*
 * Builds the card reader for callers: a SerialPaymentTerminal over the given serial port, passing
 * along the configuration, printers, logger, rejection message and exporter provider.
 */
package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

/**
 * Fabryka terminali płatniczych
 */
public class TerminalFactory12 {

	public static CardReader2 createTerminal(ISerialPort port, SectionParams config, FiscalPrinter2 ptr, ExtendedFiscalPrinter eptr, Logger2 logger,
			Logger2 pleLogger, boolean logSensitiveData, String rejMsg, XmlExporterProvider exporterProvider, boolean log) {
		return new SerialPaymentTerminal(port, config, ptr, eptr, logger, logSensitiveData, rejMsg, exporterProvider, log);
	}

}

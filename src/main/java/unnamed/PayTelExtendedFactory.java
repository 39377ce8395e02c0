package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

/**
 * Entry point that returns the extended protocol as a CardReader2, adding the printReceipts flag
 * and taking a FiscalPrinter2 instead of a FiscalPrinter3.
 */
public class PayTelExtendedFactory {
		
	public static CardReader2 create(String installPath, 
										  String portParams,
										  ISerialPort port,
										  Logger2 parentLogger,
										  FiscalPrinter2 printer,
										  String terminalId,
									      boolean emulateTerminal,
										  boolean printReceipts) {
					
		return new PayTelExtendedProtocol(installPath, portParams, port, parentLogger,
							printer, terminalId, emulateTerminal, printReceipts);
	}	  
}

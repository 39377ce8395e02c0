package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

/**
 * Entry point that returns the PEKAO terminal as a CardReader2, taking a FiscalPrinter2 instead of a
 * FiscalPrinter3.
 */
public class PayTelExtendedFactory {
		
	public static CardReader2 create(String installPath, 
										  String portParams,
										  ISerialPort port,
										  Logger2 parentLogger,
										  FiscalPrinter2 printer,
										  String terminalId,
									      boolean printCopy,
										  boolean saveEncryptionKey) {
					
		return new PekaoTerminal(installPath, portParams, port, parentLogger,
							printer, terminalId, printCopy, saveEncryptionKey);
	}	  
}

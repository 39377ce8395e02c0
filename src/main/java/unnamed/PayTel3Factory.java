/*
 * Static entry point that builds a PayTel3Protocol from the install path, port settings, logger,
 * printer and terminal id and returns it as a CardReader2.
 */
package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

public class PayTel3Factory {
		
	public static CardReader2 create(String installPath, 
										  String portParams,
										  ISerialPort port,
										  Logger2 parentLogger,
										  FiscalPrinter3 printer,
										  String terminalId,
									      boolean emulateTerminal) {
					
		return new PayTel3Protocol(installPath, portParams, port, parentLogger,
							printer, terminalId, emulateTerminal);
	}	  
}

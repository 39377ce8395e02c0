/*
 * Builds the main window as a CashierScreen from the section parameters and serial port; display
 * failures come out as DisplayException.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainWindow;
import pl.com.galnolix.serialport.ISerialPort;

public final class SalesSessionFactory {

	public static MainWindow create(
			SectionParams	sectionParams,
			ISerialPort		serialPort
	) throws DisplayException {

		return new CashierScreen(sectionParams, serialPort);
	}
}

/*
 * Builds the HtsPosModule main window from section parameters and a display count.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainWindow;

public class PaymentModuleFactory {

	public static MainWindow create( SectionParams params, int displaysCount ) {
	
		return new HtsPosModule(params, displaysCount);
	}
}

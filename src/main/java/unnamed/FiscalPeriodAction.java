package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The SpecBtn_FiscalPeriod button on the receipt screen: the same main-window operation that
 * ShowListener (SpecialButtonListener) runs for this button on the gastro main panel.
 */
public class FiscalPeriodAction implements ActionListener {

	final GastroReceiptPanel screen;

	public FiscalPeriodAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ApplicationContext.getMainWindow().printPeriodicReport();
	}
}

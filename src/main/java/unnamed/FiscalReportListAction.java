package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The SpecBtn_FiscalReportList button on the receipt screen: the same main-window operation that
 * RefreshListener (SpecialButtonListener) runs for this button on the gastro main panel.
 */
public class FiscalReportListAction implements ActionListener {

	final GastroReceiptPanel screen;

	public FiscalReportListAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ApplicationContext.getMainWindow().refreshCurrent();
	}
}

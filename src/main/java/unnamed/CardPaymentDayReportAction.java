package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The SpecBtn_CardPaymentDayReport button on the receipt screen: the same main-window operation
 * that RecordActionOneListener (SpecialButtonListener) runs for this button on the gastro main
 * panel.
 */
public class CardPaymentDayReportAction implements ActionListener {

	final GastroReceiptPanel screen;

	public CardPaymentDayReportAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ApplicationContext.getMainWindow().recordActionOne();
	}
}

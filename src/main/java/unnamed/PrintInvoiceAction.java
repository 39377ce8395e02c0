package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The SpecBtn_PrintInvoice button on the receipt screen: the same main-window operation that
 * AdjustListener (SpecialButtonListener) runs for this button on the gastro main panel.
 */
public class PrintInvoiceAction implements ActionListener {

	final GastroReceiptPanel screen;

	public PrintInvoiceAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ApplicationContext.getMainWindow().adjust();
	}
}

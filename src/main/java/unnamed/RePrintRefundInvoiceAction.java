package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The SpecBtn_RePrintRefundInvoice button on the receipt screen: the same main-window operation
 * that CommandListener (SpecialButtonListener) runs for this button on the gastro main panel.
 */
public class RePrintRefundInvoiceAction implements ActionListener {

	final GastroReceiptPanel screen;

	public RePrintRefundInvoiceAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ApplicationContext.getMainWindow().runCommand(ApplicationContext.getMainWindow(), 12);
	}
}

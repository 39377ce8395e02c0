package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The RcptOperType_Invoice button on the receipt screen: the main window builds an invoice from a
 * receipt, the operation ActionAjListener runs from the main window's menu.
 */
class InvoiceAction implements ActionListener {

	final GastroReceiptPanel screen;

	InvoiceAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ApplicationContext.getMainWindow().invoiceFromReceipt();
	}
}

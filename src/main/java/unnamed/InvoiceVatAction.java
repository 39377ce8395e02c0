package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The RcptOperType_InvoiceVAT button on the receipt screen: opens a new VAT invoice, as the
 * InvoiceVATNew menu operation (CastActionHandler) does.
 */
class InvoiceVatAction implements ActionListener {

	final GastroReceiptPanel screen;

	InvoiceVatAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MiniMarketFunctions.createVatInvoice(ApplicationContext.getMainWindow());
	}
}

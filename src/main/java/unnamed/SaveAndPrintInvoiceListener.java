/*
 * Save-and-print action handler for InvoiceDialog. After onSaveAndPrint it applies the NIP through
 * a CustomerSearchProvider and shows the resulting buyer and payer names.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class SaveAndPrintInvoiceListener implements ActionListener {
	/**
	 * Wlasciciel.
	 */
	final InvoiceDialog owner;

	SaveAndPrintInvoiceListener(final InvoiceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent actionevent) {
		// Same as SaveInvoiceListener, but the document is saved and printed.
		owner.onSaveAndPrint();
		// Only a rrkFakturaDoParagonuZNIP receipt with a non-empty NIP is checked. If its total
		// fails checkInvoiceLimit, a warning is shown and the NIP and labels stay unchanged.
		if (owner.document.getReceiptType() == ReceiptType.rrkFakturaDoParagonuZNIP &&  owner.document.getNip() != null && 
				owner.document.getNip().length() > 0) {
			
			if(!MainApplication.checkInvoiceLimit(
					owner.document.getTotal(), 
					"", owner.host, true)) {
				
				owner.showNipWarning();
				
				return;
			}
		}
		owner.document.applyNip(new CustomerSearchProvider(owner, null));
		owner.buyerLabel.setText(owner.document.getBuyerName());
		owner.payerLabel.setText(owner.document.getPayerName());
	}
}

/*
 * Save action handler for InvoiceDialog. onSaveOnly runs first, then the NIP is applied through a
 * CustomerSearchProvider and the buyer and payer labels are refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class SaveInvoiceListener implements ActionListener {
	/**
	 * Wlasciciel.
	 */
	final InvoiceDialog owner;

	SaveInvoiceListener(final InvoiceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent actionevent) {
		owner.onSaveOnly();
		// The limit check does not undo onSaveOnly. A failed check shows the warning and skips
		// only applyNip and the label update.
		if (owner.document.getReceiptType() == ReceiptType.rrkFakturaDoParagonuZNIP && owner.document.getNip() != null && 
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

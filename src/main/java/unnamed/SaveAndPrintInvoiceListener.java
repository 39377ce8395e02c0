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
		// Same as SaveInvoiceListener, but the save is called with true.
		owner.save(true);
		if (owner.invoice.getReceiptType() == ReceiptType.rrkFakturaDoParagonuZNIP &&  owner.invoice.getNipValue() != null && 
				owner.invoice.getNipValue().length() > 0) {
			
			// A failed limit check returns before the customer provider and labels are refreshed.
			if(!MainApplication.checkInvoiceLimit(
					owner.invoice.getTotalAmount(), 
					"", owner.dialogHost, true)) {
				
				owner.showNipWarning();
				
				return;
			}
		}
		owner.invoice.setCustomerProvider(new CustomerSearchProvider(owner, null));
		owner.buyerLabel.setText(owner.invoice.getBuyerName());
		owner.payerLabel.setText(owner.invoice.getPayerName());
	}
}

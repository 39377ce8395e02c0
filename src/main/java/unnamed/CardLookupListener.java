/*
 * Card button handler for the multi-receipt panel: it asks for a card code, resolves it to a
 * customer, and stores the card number, customer name and customer id on the panel. If the lookup
 * fails, the operator can keep the raw code for searching instead. When customerChanged shows a
 * customer was already picked through searchCustomer, only the card is recorded and that customer
 * is not replaced.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PosServices;

class CardLookupListener implements ActionListener {
	/**
	 * Wlasciciel.
	 */
	final InvoiceMultiReceiptPanel owner;

	CardLookupListener(final InvoiceMultiReceiptPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent actionevent) {
        // pobranie wartosci karty karty
        TextFieldEdit cardEdit = 
        	new TextFieldEdit(
	        		owner.dialogHost, 
	        		PosKeyDefinitions.okKeys, IconRegistry.okIcon, PosKeyDefinitions.cancelKeys, IconRegistry.cancelIcon, 
	        		ApplicationContext.getSettings().getTextEditFont(),
	        		NonFoodMessages.getInstance().getString("TVEReceipt.Kod_karty"),
	        		"",
	        		"",
	        		ApplicationContext.getSettings().getKeypadMode()
	        		);

        owner.dialogHost.showTab(cardEdit, true);
        // A cancelled or empty entry leaves the panel untouched.
        if (cardEdit.isConfirmed() && cardEdit.getValue().length() > 0) {
        	
    		CurrencyRecord customerCard = 
    			DocumentFactory4.loadAttribute(cardEdit.getValue(), 
    					PosServices.createFiscalService(), PosServices.createPaymentService());
    		
    		// Stays null when applyDiscount throws, so the customer block below is skipped even
    		// after the operator answers YES.
    		Customer2 customer = null;
    		try {
    			customer = MainApplication.getDatabase().getPaymentTypes().applyDiscount(customerCard);
    		}
    		catch(Exception e) {            		
    			e.printStackTrace();
    			// On YES only the card code is kept, without a customer name or id.
    			if (owner.dialogHost.askQuestion(
    					NonFoodMessages.getInstance().getString("TVEInvoiceToMultiReceipt.Brak_klienta_z_numerem_karty"),
        				NonFoodMessages.getInstance().getString("TVEInvoiceToMultiReceipt.Brak_klienta_z_numerem_karty")+": "+
        				cardEdit.getValue()+
        				"."+
        				NonFoodMessages.getInstance().getString("TVEInvoiceToMultiReceipt.Czy_chcesz_uzyc_tego_numeru_do_wyszukiwania")) == YesNoOption.YES) {
    				owner.cardCodeLabel.setText(cardEdit.getValue());
    				owner.cardNumber = cardEdit.getValue();
    			}

    		}

    		// za pomoca numeru karty znajdz odbiorce
    		if (customer != null) {
    			
    			if (!owner.customerChanged) {
	    			owner.clientArea.setText(customer.getName());
		    		owner.clientArea.setForeground(Color.BLUE);
	    			// If the id conversion fails, customerId keeps its earlier value while the new
	    			// name is already shown.
	    			try {			    				
						owner.customerId = 
							UdrIdFactoryProvider.create().getIntValue(customer.getId());
						
					} catch (DataException e) {
						e.printStackTrace();
					}
    			}
	    		
    			// Recorded whether or not the customer text was replaced.
    			owner.cardCodeLabel.setText(cardEdit.getValue());
				owner.cardNumber = cardEdit.getValue();
    		}
        }
	}
}

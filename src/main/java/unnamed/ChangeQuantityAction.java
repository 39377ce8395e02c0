/*
 * Handles the change-quantity button or its key by opening the panel's quantity dialog; it does
 * nothing while conversionLocked is set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Listener zmiany ilości sztuk na fakturze
 *
 */
class ChangeQuantityAction implements ActionListener{

	final InvoicePanel owner;
	
	ChangeQuantityAction(InvoicePanel owner){
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {

		if( owner.conversionLocked ) {
			return;
		}

		owner.changeSelectedQuantity();
		
	}
	
	
}

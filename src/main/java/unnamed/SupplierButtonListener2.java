/*
 * Listener for the supplier "..." button; it calls saveComment on the editor, which runs the
 * supplier search and refills the supplier fields.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SupplierButtonListener2 implements ActionListener {
	final DeliveryDocumentEditor4 owner;
	
	SupplierButtonListener2(DeliveryDocumentEditor4 owner) {
		this.owner=owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.saveComment();
		
	}

}

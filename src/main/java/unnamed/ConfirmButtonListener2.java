/*
 * Forwards any button action to the owning ExternalDeliveryDocument's saveComment and keeps no
 * state beyond that owner.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmButtonListener2 implements ActionListener {

	final ExternalDeliveryDocument owner;

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		owner.saveComment();
	}

	ConfirmButtonListener2(ExternalDeliveryDocument internaldeliverydocument) {
		owner = internaldeliverydocument;
	}
}

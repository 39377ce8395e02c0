/*
 * Runs the "DataDostawy" command by calling every action listener of the delivery date picker
 * button with a null event, as if the button were pressed.
 */
package unnamed;

import java.awt.event.ActionListener;

class DeliveryDateButtonAction implements CommandHandler {
	final DeliveryDocumentEditor4 owner;
	
	DeliveryDateButtonAction(DeliveryDocumentEditor4 owner) {
		this.owner=owner;
	}

	@Override
	public void execute(BaseMainAppFrame appFrame) {
		for (final ActionListener listener : 
		owner.deliveryDateInput.getPickerButton().getActionListeners())		
		{
			listener.actionPerformed(null);
		}

	}

}

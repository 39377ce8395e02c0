/*
 * Fires every action listener of the delivery date picker button directly with a null event, so
 * each listener must cope with a null argument.
 */
package unnamed;

import java.awt.event.ActionListener;

class TriggerDeliveryDateButtonAction implements CommandHandler {
	final DeliveryDocumentEditor3 owner;

	TriggerDeliveryDateButtonAction(DeliveryDocumentEditor3 owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		for (ActionListener listener : this.owner.deliveryDate.getPickerButton().getActionListeners()) {
			listener.actionPerformed(null);
		}

	}
}

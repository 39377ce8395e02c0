/*
 * Fires each action listener of the owner's issue date picker button directly, passing a null
 * event instead of a real one.
 */
package unnamed;

import java.awt.event.ActionListener;

class TriggerPrintAction implements CommandHandler {
	final SupplierDeliveryDocument owner;

	TriggerPrintAction(SupplierDeliveryDocument owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		for (ActionListener action : this.owner.issueDatePicker.getPickerButton().getActionListeners()) {
			action.actionPerformed(null);
		}
	}
}

/*
 * Fires every action listener of the issue date picker button directly with a null event, so each
 * listener must cope with a null argument.
 */
package unnamed;

import java.awt.event.ActionListener;

class TriggerIssueDateButtonAction implements CommandHandler {
	final DeliveryDocumentEditor3 owner;

	TriggerIssueDateButtonAction(DeliveryDocumentEditor3 owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		for (ActionListener listener : this.owner.issueDate.getPickerButton().getActionListeners()) {
			listener.actionPerformed(null);
		}

	}
}

/*
 * Runs the "DataWystawienia" command by calling every action listener of the issue date picker
 * button with a null event.
 */
package unnamed;

import java.awt.event.ActionListener;

class IssueDateButtonAction implements CommandHandler {
	final DeliveryDocumentEditor4 owner;
	
	IssueDateButtonAction(DeliveryDocumentEditor4 owner) {
		this.owner=owner;
	}

	@Override
	public void execute(BaseMainAppFrame appFrame) {
		for (final ActionListener listener : 
			owner.issueDateInput.getPickerButton().getActionListeners())
		{
			listener.actionPerformed(null);
		}

	}

}

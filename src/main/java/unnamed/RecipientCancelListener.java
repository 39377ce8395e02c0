/*
 * Recipient cancel handler: calls transfer with two nulls and false on the recipient selection's
 * dataset, prints any exception, and refreshes the recipient label even when transfer failed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecipientCancelListener implements ActionListener {

	final DocumentSelectDatePanel owner;

	RecipientCancelListener(DocumentSelectDatePanel panel) { owner = panel; }

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			owner.recipientSelection.getDataset().transfer((Value2)null, (Value2)null, false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		owner.refreshRecipientLabel();
	}

}

/*
 * Flips the owner's barcodeMode and refreshes its fields, then calls setModal(true) and relayout
 * on contentHost, in that order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleListener2 implements ActionListener
{
	final BarcodeSearchDialog owner;

	ToggleListener2(BarcodeSearchDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.barcodeMode=!owner.barcodeMode;
		owner.refreshFields();
		owner.contentHost.setModal(true);
		owner.contentHost.relayout();
	}
}

/*
 * On an action event, calls close5 on the owning BarcodeSearchDialog without searching first.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener6 implements ActionListener
{
	final BarcodeSearchDialog owner;

	ConfirmListener6(BarcodeSearchDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.close5();
	}
}

/*
 * On one action event, runs search and then close5 on the owning BarcodeSearchDialog, in that
 * order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TotalsAndConfirmListener implements ActionListener
{
	final BarcodeSearchDialog owner;

	TotalsAndConfirmListener(BarcodeSearchDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.search();
		owner.close5();
	}
}

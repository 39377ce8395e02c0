/*
 * On an action event, runs search on the owning BarcodeSearchDialog and does not close it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TotalsListener2 implements ActionListener
{
	final BarcodeSearchDialog owner;

	TotalsListener2(BarcodeSearchDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.search();
	}
}

/*
 * Closes the receipt list view through closeSafely, which logs any closing error instead of
 * throwing it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewReceiptListener2 implements ActionListener {
	final GastroReceiptListView owner;

	NewReceiptListener2(GastroReceiptListView view) {
		owner = view;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
				owner.closeSafely();
	}
}

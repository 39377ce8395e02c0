/*
 * Closes the receipt list view through closeAfterMerge when the button fires; a
 * ProcessingException from closing is caught here and not reported.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener5 implements ActionListener {
	final GastroReceiptListView owner;

	CloseListener5(GastroReceiptListView gastroreceiptlistview) {
		owner = gastroreceiptlistview;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
				owner.closeAfterMerge();
		} catch (ProcessingException pe) {
		}
	}
}

/*
 * Calls uncheckAll on the merge view's receipt table when the deselect button fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectAllListener2 implements ActionListener {
	final ReceiptMergeView owner;

	DeselectAllListener2(ReceiptMergeView view) {
		owner = view;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.receiptTable.uncheckAll();
	}
}

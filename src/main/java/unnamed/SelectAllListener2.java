/*
 * Calls checkAll on the merge view's receipt table when the select-all button fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener2 implements ActionListener {
	final ReceiptMergeView owner;

	SelectAllListener2(ReceiptMergeView receiptmergeview) {
		owner = receiptmergeview;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.receiptTable.checkAll();
	}
}

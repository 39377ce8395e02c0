/*
 * Runs the merge view's merge on button press, moving the checked receipts into the chosen target.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MergeListener implements ActionListener {
	final ReceiptMergeView owner;

	MergeListener(ReceiptMergeView view) {
		owner = view;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
				owner.merge();
	}
}

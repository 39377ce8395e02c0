/*
 * Forwards a button press to the merge view's chooseTarget, which opens the target receipt picker.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooseTargetListener implements ActionListener {
	final ReceiptMergeView owner;

	ChooseTargetListener(ReceiptMergeView view) {
		owner = view;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
				owner.chooseTarget();
	}
}

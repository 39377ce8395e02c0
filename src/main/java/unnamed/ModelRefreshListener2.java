/*
 * Action listener that calls notifyDone on the prepaid bill dialog for each event it receives.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModelRefreshListener2 implements ActionListener {
		final PrepaidBillPanel dialog;

		ModelRefreshListener2(PrepaidBillPanel dialog) {
			this.dialog = dialog;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
		    dialog.notifyDone();
		}
}

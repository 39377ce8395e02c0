/*
 * Close button handler for the progress tab: setModal waits until no operations are pending, then
 * closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgressCloseListener implements ActionListener {

	final TransmissionProgressTab owner;

	ProgressCloseListener(TransmissionProgressTab owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		owner.setModal(false);
	}
}

/*
 * Cancels the bank account editor through setModal, which closes its host and pops its bindings; a
 * ProcessingException is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAccountListener implements ActionListener {

	final BankAccountEditorPanel owner;

	CancelAccountListener(BankAccountEditorPanel dialog) {
		this.owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		try {
			owner.setModal(true);
		} catch (ProcessingException ex) {
		}
	}
}

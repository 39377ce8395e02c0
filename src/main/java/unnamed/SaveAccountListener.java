/*
 * Button action running the account editor's saveAccount, which closes the dialog only when
 * validation and storing succeed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAccountListener implements ActionListener {

	final BankAccountEditorPanel owner;

	SaveAccountListener(BankAccountEditorPanel dialog) {
		this.owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.saveAccount();
	}
}

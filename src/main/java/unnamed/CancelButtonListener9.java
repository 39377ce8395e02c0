/*
 * Cancel-button listener: calls setModal on the edit panel, which resets the record and closes the
 * dialog without saving.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener9 implements ActionListener {
	final CurrencyEditPanel owner;

	CancelButtonListener9(CurrencyEditPanel currencyEditPanel) {
		this.owner = currencyEditPanel;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.setModal(false);
	}
}

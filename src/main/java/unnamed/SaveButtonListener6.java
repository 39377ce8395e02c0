/*
 * Save-button listener: calls the panel's save, which validates, logs and writes the record, or
 * shows an error.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonListener6 implements ActionListener {
	final CurrencyEditPanel owner;

	SaveButtonListener6(CurrencyEditPanel currencyEditPanel) {
		this.owner = currencyEditPanel;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.save();
	}
}

/*
 * Checks the code typed in add mode: a product the database knows sends the focus to the label
 * field, an unknown one gives a warning.
 */
package pl.com.galnolix.pricer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import unnamed.DatabaseException;

/**
 * Tryb dodawania, pole kodu: sprawdza, czy towar jest w bazie, i przechodzi do pola etykiety.
 */
class AddCodeListener implements ActionListener {
	final LabelLinkerFrame owner;

	AddCodeListener(LabelLinkerFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		String code = owner.m_TextProduct.getText().trim();
		// A blank code does nothing, so there is no lookup and no warning.
		if (code.length() == 0) {
			return;
		}
		try {
			if (owner.m_dataBase.hasProduct(code)) {
				owner.m_TextLabel.requestFocusInWindow();
				owner.m_TextLabel.selectAll();
			} else {
				owner.report(Level.WARNING, "Brak towaru o kodzie " + code);
				// The code stays selected, so the next scan or typing replaces it.
				owner.m_TextProduct.selectAll();
			}
		} catch (DatabaseException e) {
			// A database failure is only reported, and the focus stays where it was.
			owner.report(Level.WARNING, e.getMessage());
		}
	}
}

package pl.com.galnolix.pricer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import unnamed.DatabaseException;

/**
 * Tryb dodawania, pole etykiety: laczy etykiete z towarem z pola kodu i wraca do pola kodu.
 */
class AddEslListener implements ActionListener {
	final LabelLinkerFrame owner;

	AddEslListener(LabelLinkerFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		String code = owner.m_TextProduct.getText().trim();
		String label = owner.m_TextLabel.getText().trim();
		if (label.length() == 0) {
			return;
		}
		// Without a known product the label is not linked; the code field takes the focus again.
		try {
			if (code.length() == 0 || !owner.m_dataBase.hasProduct(code)) {
				owner.report(Level.WARNING, "Brak towaru o kodzie " + code);
			} else {
				owner.m_dataBase.linkLabel(code, label);
				owner.report(Level.INFO, "Po\u0142\u0105czono etykiet\u0119 " + label + " z towarem " + code);
				owner.m_TextLabel.setText("");
			}
		} catch (DatabaseException e) {
			owner.report(Level.WARNING, e.getMessage());
		}
		owner.m_TextProduct.requestFocusInWindow();
		owner.m_TextProduct.selectAll();
	}
}

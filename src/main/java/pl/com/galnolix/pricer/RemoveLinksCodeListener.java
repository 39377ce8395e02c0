package pl.com.galnolix.pricer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import unnamed.DatabaseException;

/**
 * Tryb usuwania polaczen towaru: odlacza od towaru z pola kodu wszystkie jego etykiety.
 */
class RemoveLinksCodeListener implements ActionListener {
	final LabelLinkerFrame owner;

	RemoveLinksCodeListener(LabelLinkerFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		String code = owner.m_TextProduct.getText().trim();
		if (code.length() == 0) {
			return;
		}
		try {
			if (owner.m_dataBase.hasProduct(code)) {
				// A product without a label clears all its links.
				owner.m_dataBase.linkLabel(code, null);
				owner.report(Level.INFO, "Usuni\u0119to po\u0142\u0105czenia towaru " + code + " z etykietami");
			} else {
				owner.report(Level.WARNING, "Brak towaru o kodzie " + code);
			}
		} catch (DatabaseException e) {
			owner.report(Level.WARNING, e.getMessage());
		}
		owner.m_TextProduct.selectAll();
	}
}

package pl.com.galnolix.pricer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import unnamed.DatabaseException;

/**
 * Tryb usuwania polaczenia etykiety: odlacza etykiete z pola etykiety od kazdego towaru, ktory ja
 * ma.
 */
class RemoveLabelEslListener implements ActionListener {
	final LabelLinkerFrame owner;

	RemoveLabelEslListener(LabelLinkerFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		String label = owner.m_TextLabel.getText().trim();
		if (label.length() == 0) {
			return;
		}
		try {
			// A label without a product is removed from every product holding it.
			owner.m_dataBase.linkLabel(null, label);
			owner.report(Level.INFO, "Usuni\u0119to po\u0142\u0105czenie etykiety " + label + " z towarem");
		} catch (DatabaseException e) {
			owner.report(Level.WARNING, e.getMessage());
		}
		owner.m_TextLabel.selectAll();
	}
}

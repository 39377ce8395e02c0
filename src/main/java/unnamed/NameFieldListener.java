/*
 * Keeps the record's value, which the panel shows as the currency name, equal to the name field:
 * each insert or removal copies the full document text through setValue, so save's blank-name
 * check sees the current text.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

class NameFieldListener implements DocumentListener {

	final CurrencyEditPanel owner;

	NameFieldListener(CurrencyEditPanel currencyEditPanel) {
		this.owner = currencyEditPanel;
	}

	public void insertUpdate(DocumentEvent e) {
		// A failed getText or setValue is ignored, so the field keeps its text even when the
		// record refused it.
		try {
			this.owner.currency.setValue(e.getDocument().getText(0,
					e.getDocument().getLength()));
		} catch (BadLocationException | ValidationException4 ex) {
		}
	}

	public void removeUpdate(DocumentEvent e) {
		try {
			this.owner.currency.setValue(e.getDocument().getText(0,
					e.getDocument().getLength()));
		} catch (BadLocationException | ValidationException4 ex) {
		}
	}

	/**
	 * Attribute-only changes alter no text, so nothing is copied.
	 */
	public void changedUpdate(DocumentEvent e) {
	}
}

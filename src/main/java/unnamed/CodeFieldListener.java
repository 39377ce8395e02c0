/*
 * Keeps the record's name, which the panel shows as the currency code, equal to the code field:
 * each insert or removal copies the whole document text through setName.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

class CodeFieldListener implements DocumentListener {

	final CurrencyEditPanel owner;

	CodeFieldListener(CurrencyEditPanel currencyEditPanel) {
		this.owner = currencyEditPanel;
	}

	public void insertUpdate(DocumentEvent e) {
		// A bad offset or a ValidationException4 is ignored, so the field can hold text the record
		// refused; save reads the field again and reports errors there.
		try {
			this.owner.currency.setName(e.getDocument().getText(0,
					e.getDocument().getLength()));
		} catch (BadLocationException | ValidationException4 ex) {
		}
	}

	public void removeUpdate(DocumentEvent e) {
		try {
			this.owner.currency.setName(e.getDocument().getText(0,
					e.getDocument().getLength()));
		} catch (BadLocationException | ValidationException4 ex) {
		}
	}

	/**
	 * Attribute-only changes leave the text as it is, so there is nothing to copy.
	 */
	public void changedUpdate(DocumentEvent e) {
	}
}

package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * Same as the name and code listeners but for the symbol. An unreadable text leaves the previous
 * symbol in the currency.
 */
class SymbolFieldListener implements DocumentListener {

	final CurrencyEditPanel owner;

	SymbolFieldListener(CurrencyEditPanel currencyEditPanel) {
		this.owner = currencyEditPanel;
	}

	public void insertUpdate(DocumentEvent e) {
		try {
			this.owner.currency.setPattern(e.getDocument().getText(0,
					e.getDocument().getLength()));
		} catch (BadLocationException ex) {
		}
	}

	public void removeUpdate(DocumentEvent e) {
		try {
			this.owner.currency.setPattern(e.getDocument().getText(0,
					e.getDocument().getLength()));
		} catch (BadLocationException ex) {
		}
	}

	public void changedUpdate(DocumentEvent e) {
	}
}

/*
 * A plain-text document that refuses any insertion that would push its length past maxLength, and
 * ignores null strings. The whole string is dropped rather than cut: with 8 of 10 characters
 * present, pasting 3 more adds nothing.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class LimitedTextDocument extends PlainDocument {
	private int maxLength;
	private boolean upperCase = false;

	final CurrencyEditPanel owner;

	LimitedTextDocument(CurrencyEditPanel currencyEditPanel, int maxLength) {
		this.owner = currencyEditPanel;
		this.maxLength = maxLength;
	}

	public void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException {
		if (str != null) {
			if (this.getLength() + str.length() <= this.maxLength) {
				if (this.upperCase) {
					str = str.toUpperCase();
				}

				super.insertString(offs, str, a);
			}

		}
	}
}

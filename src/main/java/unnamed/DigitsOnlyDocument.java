/*
 * Document for a short numeric field: an insertion is accepted only if every inserted character is
 * a digit and the resulting text stays at most two characters long.
 */
package unnamed;

import java.util.logging.Level;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class DigitsOnlyDocument extends PlainDocument {
	private JTextField textField = null;
	final BarcodeFormatEditor2 editor;

	public DigitsOnlyDocument(BarcodeFormatEditor2 editor, JTextField textField) {
		super();
		this.editor = editor;
		this.textField = textField;

	}

	@Override
	public void insertString(int offset, String string, AttributeSet attributeSet) {
		if (string == null) {
			return;
		} else {
			for (int i = 0; i < string.length(); i++) {
				// The length check adds the inserted text to the field's current text. For
				// example, "1" plus "23" gives "123", which is longer than 2, so the whole
				// insertion is dropped.
				String oldValue = this.textField.getText();
				StringBuffer newValue = new StringBuffer(oldValue);
				newValue.insert(offset, string);
				if (Character.isDigit(string.charAt(i))) {
					if (newValue.length() > 2) {
						return;
					}
				} else {
					// One non-digit rejects the whole insertion, with no partial insert.
					return;
				}
			}
		}

		// An empty string skips the loop and reaches this insert.
		try {
			super.insertString(offset, string, attributeSet);
		} catch (BadLocationException e) {
			// A bad offset is logged and shown, and is not passed on to the caller.
			this.editor.context.getLogger().log(Level.INFO,BarcodeUiMessages.getInstance().getString("JVEBarcodeFormat.Blad_podczas_wpisywania_ceny"), e);
			this.editor.context.showError("Błąd","JVEBarcodeFormat.Blad_podczas_wpisywania_ceny", e);
		}
	}
}

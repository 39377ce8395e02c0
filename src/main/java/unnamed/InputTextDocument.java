/*
 * Text document for an input field that filters each insertion through the owning dialog's masked
 * field. It builds the text the field would hold after the insert and offers it to the masked
 * field. The real insert happens only when the masked field keeps a non-empty value.
 */
package unnamed;

import java.util.logging.Level;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class InputTextDocument extends PlainDocument {

	private JTextField textField;
	final InputDialog owner;

	public InputTextDocument(InputDialog dialog,  JTextField textField) {
		owner = dialog;
		this.textField = textField;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attr) {
		// A null string is ignored, leaving both the document and the masked field unchanged.
		if (str == null) {
			return;
		}
		
		//text
		String newValue;
		{
			String oldValue;
			
			oldValue = textField.getText();
			
			// The candidate is built from the bound field's current text, so offset must be valid
			// for that text; e.g. "12" with "3" at offset 1 gives "132".
			StringBuffer text = new StringBuffer(oldValue);
			text.insert(offset, str);
			newValue = text.toString();
		}
		
		//masked field; an empty result means the new value was rejected, so the old one is restored
		{
			owner.maskedField.getText().length();
			String copy = owner.maskedField.getText();
			owner.maskedField.setText(newValue);
		
			if (owner.maskedField.getText().length() == 0) {
				owner.maskedField.setText(copy);
				return;
			}
		}
		
		//naprawdę wpisanie znaku
		try {
			// Reached only after the masked field accepted the candidate, so it already holds the
			// new value.
			super.insertString(offset, str, attr);
		}
		catch  (BadLocationException ex) {
			ex.printStackTrace();
	    	owner.context.getLogger().log(Level.INFO, "", ex);
		}

	}


}

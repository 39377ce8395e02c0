/*
 * Text document that accepts an insertion only if conditionTable.findRowIndex finds a row for the
 * resulting text in the column held in selectedColumn[0]. Otherwise the text is silently dropped,
 * so the field only holds text that matches an entry.
 */
package unnamed;

import java.util.logging.Level;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class FilteredTextDocument extends PlainDocument {

	private JTextField field;
	final TveProductListPanel panel;


	public FilteredTextDocument(TveProductListPanel panel, JTextField textField) {
		super();
		this.panel = panel;
		field = textField;
	}

	public void insertString(int offset, String s, AttributeSet attributeSet) {
		if (s == null) return;
		String _oldText = field.getText();
		StringBuffer _newTextBuffer = new StringBuffer(_oldText);
		// Example: text "ab", offset 2 and s "c" give "abc", which is looked up before the
		// document changes.
		_newTextBuffer.insert(offset, s);
		if (panel.conditionTable.findRowIndex(panel.selectedColumn[0].intValue(), _newTextBuffer.toString(), false) == -1) { 
			return;
		} 
		try {
			super.insertString(offset, s, attributeSet);
		}
		catch (BadLocationException e) {
			e.printStackTrace();
			// A bad offset is printed and logged at INFO level, and the text is left as it was.
			panel.dialogHost.getLogger().log(Level.INFO, "", e);
		}
	}
}

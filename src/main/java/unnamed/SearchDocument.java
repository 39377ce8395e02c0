package unnamed;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Search field document of the table picker: an insert is accepted only when the resulting text
 * matches a row, and that row gets selected.
 */
class SearchDocument extends PlainDocument {

	private JTextField field;
	final SearchableTablePanel owner;

	SearchDocument(SearchableTablePanel owner, JTextField field) {
		super();
		this.owner = owner;
		this.field = field;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
		if (str == null) return;
		StringBuffer text = new StringBuffer(field.getText());
		text.insert(offset, str);
		if (!owner.selectMatching(text.toString())) return;
		super.insertString(offset, str, a);
	}
}

package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Search field document of the touch button panels: every change of the search text rebuilds the
 * open panels, so only the buttons that match the text stay shown.
 */
class PanelSearchDocument extends PlainDocument {

	final CardPanelsManager2 owner;

	PanelSearchDocument(CardPanelsManager2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
		if (str == null) return;
		super.insertString(offset, str, a);
		owner.applySearch();
	}

	@Override
	public void remove(int offset, int length) throws BadLocationException {
		super.remove(offset, length);
		owner.applySearch();
	}
}

package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Selects the row matching the search text again after each change of the field.
 */
class SearchDocumentListener implements DocumentListener {

	final SearchableTablePanel owner;

	SearchDocumentListener(SearchableTablePanel owner) {
		this.owner = owner;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		owner.selectMatching(owner.searchField.getText());
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		owner.selectMatching(owner.searchField.getText());
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
	}
}

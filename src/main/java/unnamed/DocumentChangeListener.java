package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Scrolls the product table to the row matching the search field text whenever the text changes.
 */
class DocumentChangeListener implements DocumentListener {

    final ReceiptProductPropertyPanel owner;

    DocumentChangeListener(ReceiptProductPropertyPanel owner) {
        this.owner = owner;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        owner.scrollToMatch(owner.table, owner.getSearchField().getText());
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        owner.scrollToMatch(owner.table, owner.getSearchField().getText());
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        // do nothing
    }
}

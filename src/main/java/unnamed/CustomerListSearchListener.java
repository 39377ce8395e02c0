package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Selects the first customer whose value in the search column matches the search field text
 * whenever the text changes.
 */
class CustomerListSearchListener implements DocumentListener {

    final CustomerListPanel owner;

    CustomerListSearchListener(CustomerListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        owner.findAndSelect(owner.searchField.getText());
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        owner.findAndSelect(owner.searchField.getText());
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
    }
}

package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Scrolls the TveProductListPanel table to the first row of the sort column that matches the
 * search field text whenever the text changes.
 */
class DocumentChangeListener3 implements DocumentListener {

    final TveProductListPanel panel;

    DocumentChangeListener3(TveProductListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        panel.selectColumnByName(panel.searchField.getText());
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        panel.selectColumnByName(panel.searchField.getText());
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        // do nothing
    }
}

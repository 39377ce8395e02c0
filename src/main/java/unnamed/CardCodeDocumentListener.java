/*
 * Moves long input from the order dialog's number field into the customer code field. Only
 * insertions are handled; changes and removals do nothing.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class CardCodeDocumentListener implements DocumentListener {
    final OrderEntryPanel panel;

    CardCodeDocumentListener(OrderEntryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changedUpdate(final DocumentEvent documentEvent) {
    }

    @Override
    public void insertUpdate(final DocumentEvent documentEvent) {
        // More than three characters after trimming, e.g. "1234", moves focus to the code field
        // and copies the untrimmed text there. Once prefilled, the number document allows at most
        // three characters, so this never fires.
        if (this.panel.numberField.getText().trim().length() > 3) {
            final String text = this.panel.numberField.getText();
            this.panel.customerCodeField.requestFocusInWindow();
            this.panel.customerCodeField.setText(text);
        }
    }

    @Override
    public void removeUpdate(final DocumentEvent documentEvent) {
    }
}

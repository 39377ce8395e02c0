/*
 * Each edit rewrites the whole NIP value, not just the change, so shopInfo holds exactly the
 * field's text after typing or deleting.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * Copies the NIP field into the edited shop data after every insert or removal.
 */
class NipDocumentListener implements DocumentListener {
    final ShopInfoEditorPanel panel;

    NipDocumentListener(ShopInfoEditorPanel panel) {
        this.panel = panel;
    }

    public void insertUpdate(DocumentEvent e) {
        update(e);
    }

    public void removeUpdate(DocumentEvent e) {
        update(e);
    }

    /**
     * Attribute changes leave the text as it is, so nothing is copied.
     */
    public void changedUpdate(DocumentEvent e) {
    }

    private void update(DocumentEvent e) {
        try {
            // Reading from offset 0 for the document's full length cannot go out of range.
            this.panel.shopInfo.setNip(e.getDocument().getText(0, e.getDocument().getLength()));
        } catch (BadLocationException ex) {
        }
    }
}

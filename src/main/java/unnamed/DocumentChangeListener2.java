package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Część lokalnego "adaptera" z metod DocumentListener, obsługujący reagowanie
 * na modyfikację lub zmianę pola
 */
class DocumentChangeListener2 implements DocumentListener {

    final CardEditorPanel owner;

    DocumentChangeListener2(CardEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        // Button states are updated before the preview is refreshed, both on insert and on
        // removal.
        owner.updateButtonStates();
        owner.refreshPreview();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        owner.updateButtonStates();
        owner.refreshPreview();
    }

    /**
     * Attribute changes are ignored because they do not change the text content.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
        // do nothing
    }
}

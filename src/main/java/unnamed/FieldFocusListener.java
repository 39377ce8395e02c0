/*
 * Points the order dialog's keyboard view at the field that gains focus. When the number field
 * loses focus while holding more than three characters, it is cleared.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FieldFocusListener implements FocusListener {
    private Component target;
    final OrderEntryPanel panel;

    public FieldFocusListener(OrderEntryPanel orderEntryPanel, Component target) {
        this.panel = orderEntryPanel;
        this.target = null;
        this.target = target;
    }

    @Override
    public void focusGained(final FocusEvent focusEvent) {
        this.panel.keyboardDialog.setComponent(this.target);
    }

    @Override
    public void focusLost(final FocusEvent focusEvent) {
        // Length is untrimmed here, unlike in CardCodeDocumentListener, so " 12 " counts as four
        // characters and is cleared without having been copied.
        if (this.target.equals(this.panel.numberField) && this.panel.numberField.getText().length() > 3) {
            this.panel.numberField.setText(null);
        }
    }
}

/*
 * Selects all of a field's text when it gains focus, so that typing replaces the text. When
 * normalizeOnFocusLost is set, it asks the editor to normalize the field as a prefix when focus
 * leaves.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

class FocusSelectAllListener implements FocusListener {

    JTextField          textField               = null;
    private boolean     normalizeOnFocusLost    = false;
    final BarcodeFormatEditor2 editor;

    FocusSelectAllListener(BarcodeFormatEditor2 editor, JTextField textField, boolean normalizeOnFocusLost) {
        this.editor = editor;
        this.textField = textField;
        this.normalizeOnFocusLost = normalizeOnFocusLost;
    }

    @Override
    public void focusGained(FocusEvent e) {
        // The source check means events from any component other than the one given field are
        // ignored.
        if (this.textField == e.getSource()) {
            this.textField.selectAll();
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (this.textField == e.getSource() && this.normalizeOnFocusLost) {
            this.editor.normalizePrefix(this.textField);
        }
    }

}

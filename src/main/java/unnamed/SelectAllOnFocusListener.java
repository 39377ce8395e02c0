/*
 * Focus listener that selects all text in the focused field, so typing replaces the old value.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

class SelectAllOnFocusListener implements FocusListener {

    final TextCellEditor editor;

    SelectAllOnFocusListener( TextCellEditor owner ) {
        this.editor = owner;
    }

    @Override
    public void focusGained( FocusEvent e ) {
        // The cast requires the listener to be attached only to JTextFields, as TextCellEditor
        // does.
        JTextField textField = (JTextField)e.getComponent();
        textField.selectAll();
    }

    @Override
    public void focusLost( FocusEvent e ) {
    }
}

/*
 * Focus handler attached to every entry field. On focus it selects the whole text so typing
 * replaces it, and it points the on-screen keyboard at that field when one exists.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

class FieldFocusListener2 implements FocusListener {
    final JTextField field;
    final QuantityInputPanel owner;

    FieldFocusListener2(QuantityInputPanel owner, JTextField field) {
        this.owner = owner;
        this.field = field;
    }

    @Override
    public void focusLost(FocusEvent event) {

    }

    @Override
    public void focusGained(FocusEvent event) {
        field.selectAll();
        if (owner.keyboardWindow != null) {
            owner.keyboardWindow.setComponent(field);
        }
    }

}

/*
 * Focus listener for one formatted field of a FormEditor: on focus gain it records the field and
 * its index in the owner, resets every registered component to the normal colour, highlights this
 * field and puts the caret at position 0, both on the field and in owner.caretPosition.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JFormattedTextField;

class FieldFocusHandler extends FocusAdapter {
    final JFormattedTextField field;
    final int index;
    final FormEditor owner;

    FieldFocusHandler(FormEditor owner, JFormattedTextField field, int index) {
        this.owner = owner;
        this.field = field;
        this.index = index;
    }

    @Override
    public void focusGained(FocusEvent e) {
        owner.focusedComponent = this.field;
        owner.focusManager.setComponent(owner.focusedComponent);
        owner.currentIndex = this.index;
        // Clearing all components, this one included, before highlighting leaves only the newly
        // focused field coloured.
        for (int i = 0; i < owner.components.size(); i++) {
            ((Component) owner.components.get(i)).setBackground(owner.normalColor);
        }
        this.field.setBackground(owner.focusColor);
        this.field.setCaretPosition(0);
        owner.caretPosition = 0;
    }
}

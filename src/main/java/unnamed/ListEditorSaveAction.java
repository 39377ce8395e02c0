/*
 * Handles the save button of ListEditorView: it stores the field's trimmed text as the view's
 * value, then closes the dialog and resets the keyboard.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

class ListEditorSaveAction implements ActionListener {
    final JTextField field;
    final ListEditorView owner;
    
    ListEditorSaveAction(ListEditorView owner, JTextField field) {
        super();
        this.owner = owner;
        this.field = field;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Because of the trim, input of only spaces is stored as an empty string, not as null.
        owner.setValue(field.getText().trim());
        if (owner.dialog != null) {
            owner.dialog.close();
        }                        
        owner.dialog = null;
        owner.close();
    }
    
}

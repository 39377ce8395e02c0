/*
 * Handles the close button of ListEditorView: it closes and drops the dialog, then resets the
 * keyboard, leaving value unchanged, just as the view's setModal does.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListEditorCloseAction implements ActionListener {
    final ListEditorView owner;
    
    ListEditorCloseAction(ListEditorView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {       
        if (owner.dialog != null) {
            owner.dialog.close();
        }                        
        owner.dialog = null;
        owner.close();
    }
    
}

/*
 * Action listener for the name lookup button; asks the panel to point its focusTarget at the
 * dialog's body component.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NameLookupListener implements ActionListener {

    final CustomerEditorPanel CustomerEditorPanel_this;

    NameLookupListener(CustomerEditorPanel aThis) {
        CustomerEditorPanel_this = aThis;
    }

    public void actionPerformed(final ActionEvent e) {
        CustomerEditorPanel_this.focusNameLookup();
    }
}

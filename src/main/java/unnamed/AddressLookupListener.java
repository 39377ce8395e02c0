/*
 * Action listener that, when its button fires, asks the owning CustomerEditorPanel to point its
 * focus target at the dialog's header component.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddressLookupListener implements ActionListener {

    final CustomerEditorPanel CustomerEditorPanel_this;

    AddressLookupListener(CustomerEditorPanel aThis) {
        CustomerEditorPanel_this = aThis;
    }

    public void actionPerformed(final ActionEvent e) {
        CustomerEditorPanel_this.focusAddressLookup();
    }
}

/*
 * Handles the "..." button beside the person type field by opening the person-type selection
 * through CustomerEditorPanel.editPersonTypes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PersonTypesListener implements ActionListener {

    final CustomerEditorPanel CustomerEditorPanel_this;

    PersonTypesListener(CustomerEditorPanel aThis) {
        CustomerEditorPanel_this = aThis;
    }

    public void actionPerformed(final ActionEvent e) {
        CustomerEditorPanel_this.editPersonTypes();
    }
}

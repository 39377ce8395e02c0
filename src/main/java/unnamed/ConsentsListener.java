/*
 * Consents button handler that opens the consent editor through CustomerEditorPanel.editConsents,
 * which first checks that a person type and consent records are assigned.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConsentsListener implements ActionListener {

    final CustomerEditorPanel CustomerEditorPanel_this;

    ConsentsListener(CustomerEditorPanel aThis) {
        CustomerEditorPanel_this = aThis;
    }

    public void actionPerformed(final ActionEvent e) {
        CustomerEditorPanel_this.editConsents();
    }
}

/*
 * Cancel button handler: forwards the click to CustomerEditorPanel.setModal(false), which asks
 * whether to drop the edits and, on yes, resets the customer details and closes the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener4 implements ActionListener {

    final CustomerEditorPanel CustomerEditorPanel_this;

    CancelListener4(CustomerEditorPanel aThis) {
        CustomerEditorPanel_this = aThis;
    }

    public void actionPerformed(final ActionEvent e) {
        try {
            if (false) {
                throw (ProcessingException) null;
            }
            CustomerEditorPanel_this.setModal(false);
        } catch (final ProcessingException ex) {
        }
    }
}

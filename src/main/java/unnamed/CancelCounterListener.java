/*
 * Cancel-button handler for the document counter dialog: a click calls setModal(false), which
 * closes the host panel and resets the keyboard without writing any counter value.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelCounterListener implements ActionListener {

    final DocumentCounterDialog dialog;

    CancelCounterListener(DocumentCounterDialog _dialog) {
        dialog = _dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        try {
            if (false) {
                throw (ProcessingException) null;
            }
            dialog.setModal(false);
        } catch (ProcessingException ex) {
        }
    }
}

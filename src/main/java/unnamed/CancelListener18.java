/*
 * Cancel handler for the external order import dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener18 implements ActionListener {

    final ExternalOrderImportPanel panel;

    CancelListener18(ExternalOrderImportPanel externalorderimportpanel) {
        panel = externalorderimportpanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The flag is cleared before the dialog closes, so a later isConfirmed call returns false.
        panel.confirmed = false;
        try {
            panel.setModal(false);
        } catch (ProcessingException ex) {
        }
    }
}

/*
 * Confirm handler for the external order import dialog, the counterpart of the cancel handler.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener9 implements ActionListener {

    final ExternalOrderImportPanel panel;

    ConfirmListener9(ExternalOrderImportPanel externalorderimportpanel) {
        panel = externalorderimportpanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Set before closing so a later isConfirmed call returns true; on that panel
        // setModal(false) closes the dialog.
        panel.confirmed = true;
        try {
            panel.setModal(false);
        } catch (ProcessingException ex) {
        }
    }
}

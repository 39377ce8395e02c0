/*
 * Cancel button handler: closes the settings panel through setModal, which skips saveSettings, so
 * checkbox and spinner edits are dropped.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener24 implements ActionListener {
    final GastroSettingsPanel owner;

    CancelListener24(GastroSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            owner.setModal(true);
        } catch (ProcessingException ex) {
        }
    }

}

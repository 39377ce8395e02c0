/*
 * Handles the Cancel button. It calls setModal(true) on the panel, which closes the dialog without
 * saving, and any ProcessingException is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

class KitchenCancelActionListener implements java.awt.event.ActionListener {

    final KitchenSettingsPanel panel;

    KitchenCancelActionListener(KitchenSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        try {
            this.panel.setModal(true);
        } catch (ProcessingException ex) {
        }
    }
}

/*
 * Forwards a press of the add button to the panel's openAddDialog, which checks for itself whether
 * the list may be edited.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonListener implements ActionListener {

    final BarcodeFormatListPanel panel;

    AddButtonListener(BarcodeFormatListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.openAddDialog();
    }

}

/*
 * Action handler for the inventory export-file "..." button; chooseExportFile replaces the path
 * field text only when the user approves a file.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InventoryBrowseListener implements ActionListener {

    final InventoryConfigPanel panel;
    final LocalConfigDialog context;

    InventoryBrowseListener(InventoryConfigPanel panel, LocalConfigDialog context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.chooseExportFile();
    }
}

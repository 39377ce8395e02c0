/*
 * Refresh button handler for the inventory tab; it reruns loadSettings, overwriting on-screen
 * edits with the stored grouping flag, export path and directory.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InventoryRefreshListener implements ActionListener {

    final InventoryConfigPanel panel;
    final LocalConfigDialog context;

    InventoryRefreshListener(InventoryConfigPanel panel, LocalConfigDialog context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.loadSettings(panel.settingsStore);
    }
}

/*
 * Button handler that calls setModal(false) on the inventory analysis panel and silently drops any
 * ProcessingException.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshOnlyListener implements ActionListener {

    final InventoryAnalysisPanel panel;

    RefreshOnlyListener(InventoryAnalysisPanel inventoryanalysispanel) {
        panel = inventoryanalysispanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            panel.setModal(false);
        } catch (ProcessingException ex) {
        }
    }
}

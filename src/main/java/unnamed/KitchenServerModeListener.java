/*
 * Reacts to the kitchen server combo. Index 1 enables the receipt-save and freeze-save checkboxes
 * with their labels and ticks both, while index 0 or any other index disables and unticks them.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KitchenServerModeListener implements ActionListener {

    final KitchenSettingsPanel panel;

    KitchenServerModeListener(KitchenSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // When a tick actually changes, the checkboxes fire their own item listeners, so their
        // sub-options are enabled or disabled in the same step. loadSettings later overrides these
        // ticks with stored values.
        switch (this.panel.serverCombo.getSelectedIndex()) {
            case 1:
                panel.receiptSaveCheck.setEnabled(true);
                panel.freezeSaveCheck.setEnabled(true);
                panel.receiptSaveLabel.setEnabled(true);
                panel.freezeSaveLabel.setEnabled(true);
                panel.receiptSaveCheck.setSelected(true);
                panel.freezeSaveCheck.setSelected(true);
                break;
            default:
                panel.receiptSaveCheck.setEnabled(false);
                panel.freezeSaveCheck.setEnabled(false);
                panel.receiptSaveLabel.setEnabled(false);
                panel.freezeSaveLabel.setEnabled(false);
                panel.receiptSaveCheck.setSelected(false);
                panel.freezeSaveCheck.setSelected(false);
                break;
        }
    }
}

/*
 * Action handler that flips the dialog's receiptStep flag, then rebuilds the layout so the change
 * shows at once.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleListener implements ActionListener {
    final VEBarcodeDialog owner;

    ToggleListener(VEBarcodeDialog dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.receiptStep = !owner.receiptStep;
        owner.rebuildLayout();
    }
}

/*
 * Action handler that stores CANCEL in the owning dialog's result field, then closes the dialog
 * with close2.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
    final VEBarcodeDialog owner;

    CancelListener(VEBarcodeDialog dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.result = ChooseResult.CANCEL;
        owner.close2();
    }
}

/*
 * Action handler that stores FROM_LIST in the owning dialog's result field, then closes the dialog
 * with close2.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FromListListener implements ActionListener {
    final VEBarcodeDialog owner;

    FromListListener(VEBarcodeDialog dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.result = ChooseResult.FROM_LIST;
        owner.close2();
    }
}

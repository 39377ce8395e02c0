/*
 * Guards the form's source filter combo with the out-of-contract product privilege. With the
 * privilege, the new selection is left untouched.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class ShowAllProductsListener implements ActionListener {

    final SupplierDeliveryDocument form;

    ShowAllProductsListener(SupplierDeliveryDocument form) {
        this.form = form;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        // Without the privilege the selection is switched back
        if (!AppSettings.getAppSettings().checkPrivilege(PrivilegeController.externalOrderProductOutOfContract, "Pokaż wszystkie produkty")) {
            // Swaps between the first two entries: index 0 goes to 1, and any other index, such as
            // 2, goes to 0.
            if (form.sourceFilterCombo.getSelectedIndex() == 0) {
                form.sourceFilterCombo.setSelectedIndex(1);
            } else {
                form.sourceFilterCombo.setSelectedIndex(0);
            }
        }
    }
}

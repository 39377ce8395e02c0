/*
 * Handles a click on the form's showProductsCheckBox by asking AppSettings for the
 * contracted-price-change privilege and setting the box to the state it should end in. The
 * listener keeps no state of its own and reads and writes the shared form's checkbox each time it
 * fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class ContractPriceEditListener implements ActionListener {

    final SupplierDeliveryDocument form;

    ContractPriceEditListener(SupplierDeliveryDocument form) {
        this.form = form;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // Keeps the new checkbox state only if the user may edit contract prices
        if (!form.showProductsCheckBox.isSelected()) {
            // If the box is now cleared, it stays cleared when the privilege is granted. If
            // checkPrivilege returns false, the box is ticked again.
            boolean can = AppSettings.getAppSettings().checkPrivilege(PrivilegeController.externalOrderContractedPriceChange, "Czy można edytować ceny z kontraktu");
            if (can) {
                form.showProductsCheckBox.setSelected(false);
            } else {
                form.showProductsCheckBox.setSelected(true);
            }
        } else {
            boolean can = AppSettings.getAppSettings().checkPrivilege(PrivilegeController.externalOrderContractedPriceChange, "Czy można edytować ceny z kontraktu");
            if (can) {
                form.showProductsCheckBox.setSelected(true);
            } else {
                form.showProductsCheckBox.setSelected(false);
            }

        }
    }
}

/*
 * Reacts to an action on the form's showProductsCheckBox by checking the contracted-price-change
 * privilege through AppSettings and writing a new checkbox state. The current state is read once
 * per event, before the privilege check.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class ContractPriceToggleListener2 implements ActionListener {

    final SupplierDeliveryDocument form;

    ContractPriceToggleListener2(SupplierDeliveryDocument form) {
        this.form = form;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // Flips the checkbox only if the user may edit contract prices
        if (form.showProductsCheckBox.isSelected()) {
            // For example, if the box is ticked and the privilege is granted, it ends cleared. If
            // the privilege is denied, true is written back and the box stays ticked.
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

/*
 * Asks for free text in an input dialog shown on the owner panel's parent and copies the result
 * into counterField, but only when the dialog is confirmed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FuelInfoEditListener implements ActionListener {
    final AdditionalParamsPanel owner;

    FuelInfoEditListener(AdditionalParamsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        InputDialog dialog = new InputDialog(owner.parent,
                NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.Wprowadz_tekst"),
                owner.cancelKey,
                owner.okKey);
        owner.parent.showTabDialog(dialog, true);
        // Read after showTabDialog returns; a cancelled dialog leaves counterField unchanged.
        if (dialog.isConfirmed()) {
            owner.counterField.setText(dialog.getText());
        }
    }
}

/*
 * Edits the owner panel's registration field through an input dialog shown on its parent; the
 * typed text replaces the field only after confirmation.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegistrationTextListener implements ActionListener {
    final AdditionalParamsPanel owner;

    RegistrationTextListener(AdditionalParamsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        InputDialog inputDialog = null;
        // Without amounts a plain text dialog is shown. With amounts the current registration is
        // prefilled and stored numbers are offered for picking.
        if (this.owner.amounts == null) {
            inputDialog = new InputDialog(this.owner.parent, NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.Wprowadz_tekst"), this.owner.cancelKey, this.owner.okKey);
        } else {
            // The prefill is the field's current text and the pick list comes from
            // amounts.getNet(), the same editor RegistrationPickListener offers.
            inputDialog = new InputDialog(this.owner.parent, NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.Wprowadz_tekst"), this.owner.cancelKey, this.owner.okKey, this.owner.registrationField.getText(), this.owner.editKey, NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.Wybierz_numer_rejestracyjny"), this.owner.amounts.getNet());
        }
        this.owner.parent.showTabDialog(inputDialog, true);
        // A cancelled dialog leaves registrationField as it was.
        if (inputDialog.isConfirmed()) {
            this.owner.registrationField.setText(inputDialog.getText());
        }
    }
}

/*
 * Lets the user type a driver value in an input dialog on the owner's parent and, after
 * confirmation, writes it into driverField. Which dialog variant appears depends on whether
 * owner.amounts is set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DriverTextListener implements ActionListener {
    final AdditionalParamsPanel owner;

    DriverTextListener(AdditionalParamsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        InputDialog inputDialog = null;
        // Like the registration listener: with amounts the current driver is prefilled and the
        // stored drivers are offered.
        if (this.owner.amounts == null) {
            inputDialog = new InputDialog(this.owner.parent, NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.Wprowadz_tekst"), this.owner.cancelKey, this.owner.okKey);
        } else {
            // The extended constructor also takes the edit key, a pick prompt and
            // amounts.getGross(), the same editor DriverPickListener offers in its list.
            inputDialog = new InputDialog(this.owner.parent, NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.Wprowadz_tekst"), this.owner.cancelKey, this.owner.okKey, this.owner.driverField.getText(), this.owner.editKey, NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.Wybierz_kierowce"), this.owner.amounts.getGross());
        }
        this.owner.parent.showTabDialog(inputDialog, true);
        // A cancelled dialog leaves driverField as it was.
        if (inputDialog.isConfirmed()) {
            this.owner.driverField.setText(inputDialog.getText());
        }
    }
}

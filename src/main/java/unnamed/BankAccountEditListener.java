/*
 * Asks the user for free text in an input dialog shown on the owner panel's parent, then copies
 * the result into the panel's notesField, but only if the dialog was confirmed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BankAccountEditListener implements ActionListener {
    final AdditionalParamsPanel owner;

    BankAccountEditListener(AdditionalParamsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        InputDialog dialog = new InputDialog(owner.parent,
                NonFoodMessages.getInstance().getString("TVEInvoiceAdditionalParams.Wprowadz_tekst"),
                owner.cancelKey,
                owner.okKey);
        owner.parent.showTabDialog(dialog, true);
        // The check runs after showTabDialog returns, so it reads the dialog's final state; a
        // cancelled dialog leaves notesField untouched.
        if (dialog.isConfirmed()) {
            owner.notesField.setText(dialog.getText());
        }
    }
}

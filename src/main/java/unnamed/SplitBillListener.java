/*
 * Starts splitting the current bill, only in gastronomy mode or with a licence, and only for an
 * open receipt that is not locked. A reload caused by edits elsewhere ends the action early.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class SplitBillListener implements ActionListener {

    final GastroReceiptPanel owner;

    SplitBillListener(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        if (MainApplication.isGastronomyOrLicensed()) {
            try {
                // When the receipt was reloaded because it changed elsewhere, no split is
                // attempted on that click.
                if (owner.reloadIfEditedElsewhere()) {
                    return;
                }
            } catch (Exception ex) {
                // A failure of the reload check is only logged, and the action goes on with the
                // current receipt.
                owner.dialogs.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
            }

            // The lock is checked before the open state, so a locked receipt always gets the
            // error.
            if (owner.receipt.isSaleLocked()) {
                // nie wolno ci edytować tego rachunku
                owner.dialogs.showError("", NonFoodMessages.getInstance().getString("TVEReceipt.Edycja_paragonu_nie_jest_juz_mozliwa"));
                return;
            }
            // A receipt that is neither locked nor open leads to no action and no message.
            if (owner.receipt.isSaleOpen()) {
                MainApplication.getLogger().log(Level.FINE, (NonFoodMessages.getInstance().getString("TVEReceipt.Klawisz_ROZBICIE_RACHUNKU")));
                try {
                    owner.splitReceipt();
                } catch (ProcessingException ex) {
                    // Split failures are printed and also shown in an error dialog that carries
                    // the exception.
                    ex.printStackTrace();
                    owner.dialogs.showError(NonFoodMessages.getInstance().getString("TVEReceipt.Blad_tworzenia_edytora_rozbicie_rachunku"), ex.getMessage(), ex);
                }
            }
        }

    }
}

/*
 * Close-button handler left on the dialog after a failed bill transaction. It shows the bills the
 * owner has collected so far, or signals completion if there are none, and otherwise shows the
 * error itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BillErrorAction implements ActionListener {

    final DeviceException2 error;
    final DialogView screen;
    final BillTransaction owner;

    BillErrorAction(
            BillTransaction owner,
            DeviceException2 error,
            DialogView dialogView) {
        this.owner = owner;
        this.error = error;
        this.screen = dialogView;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {

        // Only a BillException is caught in addNextBill without cancelAll, so in that case the
        // owner's collected bills are still valid to show.
        if (error.getCause() instanceof BillException) {

            BillDocument[] voucherRecords = owner.bills.toArray();
            if (voucherRecords.length != 0) {
                screen.showResult(voucherRecords);
            } else {
                screen.notifyDone();
            }

        } else {
            screen.showError(error);
        }
    }
}

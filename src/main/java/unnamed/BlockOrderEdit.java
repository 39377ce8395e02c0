/*
 * Opens the item editor with no item index, unless the receipt carries a customer coupon, in which
 * case it shows a warning and stops.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BlockOrderEdit implements ActionListener {

    final GastroReceiptPanel d;

    BlockOrderEdit(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        //blokada edycji pozycji gdy wydanie zamówienia od odbiorcy
        if (d.receipt.hasCustomerCoupon()) {
            d.dialogs.showWarning("",
                    "Dokument, który realizuje zamówienie od odbiorcy nie może być modyfikowany.");
            return;
        }

        // The explicit cast gives the null argument the Integer type for this call.
        ApplicationContext.getMainWindow().openItemEditor((Integer) null, true);
    }
}

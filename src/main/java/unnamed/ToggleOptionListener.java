/*
 * Flips the amount field's toggled state and refreshes the view, refusing with an error when the
 * receipt carries a customer coupon.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleOptionListener implements ActionListener {

    final GastroReceiptPanel owner;

    ToggleOptionListener(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // dokument realizujacy zamowienie od odbiorcy nie moze byc zmieniany
        if (owner.receipt.hasCustomerCoupon()) {

            owner.dialogs.showError("", "Dokument, który realizuje zamówienie od odbiorcy nie może być modyfikowany.");
            return;
        }

        // true is passed here where ToggleFlagListener passes false; the rest of the flow is the
        // same.
        owner.amountField.setToggled(!owner.amountField.isToggled(), true);
        owner.refreshView();

    }
}

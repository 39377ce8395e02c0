/*
 * Flips the amount field's toggled state and refreshes the view, refusing with an error when the
 * receipt carries a customer coupon.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleFlagListener implements ActionListener {

    final GastroReceiptPanel owner;

    ToggleFlagListener(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // dokument realizujacy zamowienie od odbiorcy nie moze byc zmieniany
        if (owner.receipt.hasCustomerCoupon()) {
            owner.dialogs.showError("", "Dokument, który realizuje zamówienie od odbiorcy nie może być modyfikowany.");
            return;
        }

        // false is passed here where ToggleOptionListener passes true; the rest of the flow is the
        // same.
        owner.amountField.setToggled(!owner.amountField.isToggled(), false);
        owner.refreshView();

    }
}

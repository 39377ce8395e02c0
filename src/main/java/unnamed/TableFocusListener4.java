/*
 * Focus listener for the amounts table that relayouts the owner's frame whenever the table itself
 * gains focus; losing focus does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class TableFocusListener4 implements FocusListener {
    final PaymentAmountsPanel owner;

    TableFocusListener4(PaymentAmountsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent event) {

        Object source = event.getSource();

        if (owner.amountTable == source) {
            owner.frame.relayout();
        }
    }

    @Override
    public void focusLost(FocusEvent event) {
    }
}

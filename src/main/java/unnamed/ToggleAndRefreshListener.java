/*
 * Flips the amount field's toggled state with false as the second argument and refreshes the
 * fiscal panel. Unlike ToggleFlagListener, it makes no customer-coupon check.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleAndRefreshListener implements ActionListener {

    final GastroReceiptPanel owner;

    ToggleAndRefreshListener(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.amountField.setToggled(!owner.amountField.isToggled(), false);
        owner.fiscalPanel.refresh();
    }
}

/*
 * Opens the cashier selection tab and, once that selection reports ready, refreshes the panel's
 * cashier text field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CashierPickListener implements ActionListener {

    final DocumentSelectDatePanel owner;

    CashierPickListener(DocumentSelectDatePanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent event) {
        owner.components.showTab(owner.cashierSelection, true);

        if (owner.cashierSelection.isReady())
            owner.refreshCashierLabel();
    }
}

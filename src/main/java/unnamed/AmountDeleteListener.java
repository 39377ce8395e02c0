package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The delete button of the amounts panel: removes the selected amount after the panel's question.
 */
class AmountDeleteListener implements ActionListener {
    final PaymentAmountsPanel owner;

    AmountDeleteListener(PaymentAmountsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        int row = owner.amountTable.getSelectedRow();
        // With no row selected there is nothing to remove.
        if (row >= 0) {
            owner.removeAmount(row);
        }
    }
}

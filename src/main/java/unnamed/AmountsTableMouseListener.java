package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Tells the amounts panel which row a click on its table selected.
 */
class AmountsTableMouseListener extends MouseAdapter {
    final PaymentAmountsPanel owner;

    AmountsTableMouseListener(PaymentAmountsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        owner.onRowChanged(owner.amountTable.getSelectedRow());
    }
}

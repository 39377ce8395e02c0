package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double click on a row of the customer list: in select mode the row's customer is chosen, as the
 * Wybierz button does, otherwise the customer is opened for editing.
 */
class CustomerListMouseListener extends MouseAdapter {

    final CustomerListPanel owner;

    CustomerListMouseListener(CustomerListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2)
            return;
        int row = owner.table.rowAtPoint(e.getPoint());
        if (row < 0)
            return;
        if (owner.selectMode)
            owner.selectCustomer(row);
        else
            owner.editCustomer(row);
    }
}

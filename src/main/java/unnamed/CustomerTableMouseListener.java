package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double click on a row of the customer table confirms the selection.
 */
class CustomerTableMouseListener extends MouseAdapter {
    final CustomerSelectDialog owner;

    CustomerTableMouseListener(CustomerSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() < 2) {
            return;
        }
        owner.confirmSelection();
    }
}

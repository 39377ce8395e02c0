/*
 * Sends the details button press to CustomerSelectDialog.showCustomerDetails, which opens the
 * selected customer or warns when none is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Details button listener implementation
 *
 */
class DetailsListener implements ActionListener {

    final CustomerSelectDialog owner;

    DetailsListener(CustomerSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.showCustomerDetails();
    }
}

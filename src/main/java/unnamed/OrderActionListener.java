/*
 * Action listener that, for any event, calls the delivery editor's isLotTypeDocument without
 * looking at the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OrderActionListener implements ActionListener {
    final ExternalDeliveryEditor2 owner;

    OrderActionListener(ExternalDeliveryEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.isLotTypeDocument();
    }
}

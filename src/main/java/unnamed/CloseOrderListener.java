/*
 * Closes the owning order dialog when the close button fires, passing false as the canceled flag;
 * a ProcessingException from closing is only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseOrderListener implements ActionListener {
    final OrderFulfillmentDialog owner;

    CloseOrderListener(OrderFulfillmentDialog owners) {
        owner = owners;

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            if (false) throw (ProcessingException) null;
            owner.closeWindow(false);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }

    }
}

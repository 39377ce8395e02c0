/*
 * When an action fires, clears the modal flag of its DeliveryInfoPanel. A ProcessingException from
 * that call is caught and ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClosePopupListener implements ActionListener {
    
    final DeliveryInfoPanel owner;

    ClosePopupListener(DeliveryInfoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        try {
            owner.setModal(false);
        } catch (ProcessingException ex) {
        }
    }
}

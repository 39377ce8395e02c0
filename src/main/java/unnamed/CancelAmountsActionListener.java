/*
 * Cancel-button handler for the amounts panel; setModal may ask before discarding entered amounts,
 * and a ProcessingException it throws is caught and dropped here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAmountsActionListener implements ActionListener {
    final PaymentAmountsPanel owner;

    CancelAmountsActionListener(PaymentAmountsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            owner.setModal(false);
        } catch (ProcessingException ex) {
        }
    }
}

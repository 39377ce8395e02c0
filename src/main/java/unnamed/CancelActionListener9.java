/*
 * Cancel-button handler for the manual card payment panel, whose setModal closes its frame without
 * any prompt.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener9 implements ActionListener {
    final CardPaymentManuallyPanel owner;

    CancelActionListener9(CardPaymentManuallyPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.setModal(false);
    }
}

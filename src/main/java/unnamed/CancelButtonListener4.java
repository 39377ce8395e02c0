/*
 * Handles the cancel button by setting the panel's answer to CANCEL, which ends any wait in
 * progress, and dropping the panel's cancel token.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener4 implements ActionListener {

    final CardPaymentPanel owner;

    CancelButtonListener4(CardPaymentPanel cardPaymentPanel) {
        owner = cardPaymentPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.status = DialogAnswer.CANCEL;
        owner.cancelToken = null;
    }
}

/*
 * OK-button handler that forwards to submitPayment, which either moves entry to the transaction
 * field or submits the payment.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener5 implements ActionListener {
    final CardPaymentManuallyPanel owner;

    OkActionListener5(CardPaymentManuallyPanel owner) {
        this.owner = owner;
    }

    /* metoda wywoływana przez ActionListener przycisku OK */
    @Override
    public void actionPerformed(ActionEvent event) {
        owner.submitPayment();
    }
}

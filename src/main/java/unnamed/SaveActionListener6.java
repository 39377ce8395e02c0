/*
 * Save-button handler that calls confirmAmounts, which asks for confirmation and then copies the
 * entered amounts into the caller's list.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener6 implements ActionListener {
    final PaymentAmountsPanel owner;

    SaveActionListener6(PaymentAmountsPanel owner) {
        this.owner = owner;
    }

    /* metoda wywoływana przez ActionListener przycisku Zapisz */
    @Override
    public void actionPerformed(ActionEvent event) {
        owner.confirmAmounts();
    }
}

/*
 * Cancel-button handler that closes the popup through setModal, which runs the cancel action while
 * confirmed is still false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener8 implements ActionListener {
    final QuantityInputPanel panel;

    CancelListener8(QuantityInputPanel owner) {
        this.panel = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.setModal(true);
    }
}

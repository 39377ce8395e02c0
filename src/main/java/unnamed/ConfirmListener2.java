/*
 * OK-button handler that submits the entered values and closes the popup only when submit has set
 * confirmed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener2 implements ActionListener {
    final QuantityInputPanel panel;

    ConfirmListener2(QuantityInputPanel owner) {
        this.panel = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            panel.submit();
            if (!panel.confirmed) {
                return;
            }
            panel.setModal(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

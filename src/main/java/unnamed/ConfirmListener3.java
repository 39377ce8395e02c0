/*
 * Forwards the OK button press to CustomerSelectDialog.confirmSelection, which checks the selected
 * row and records the choice.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK button listener implementation
 *
 */
class ConfirmListener3 implements ActionListener {

    final CustomerSelectDialog owner;

    ConfirmListener3(CustomerSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.confirmSelection();
    }
}

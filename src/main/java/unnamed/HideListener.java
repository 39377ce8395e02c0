/*
 * Passes any action event to the bill panel as setModal(false); the event itself is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideListener implements ActionListener {

    final PrepaidBillPanel owner;

    HideListener(PrepaidBillPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.setModal(false);
    }
}

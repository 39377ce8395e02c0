/*
 * Action listener that calls the owning frame's showPayments() on each action event, without
 * reading the event at all.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PaymentsActionListener implements ActionListener {

    PaymentsActionListener(MainAppFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        owner.showPayments();
    }

    final MainAppFrame owner;
}

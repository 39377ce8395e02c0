/*
 * Starts a new PaymentThread on each click, so the payment call runs off the Swing event thread.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PayActionListener implements ActionListener {
    final CanteenDisplay owner;
    PayActionListener(CanteenDisplay canteenDisplay) {
        owner = canteenDisplay;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        (new PaymentThread(this)).start();
    }
}

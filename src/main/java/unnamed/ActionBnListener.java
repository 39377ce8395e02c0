/*
 * Action listener that opens the payment-form list editor through its MainAppFrame on each action
 * event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionBnListener implements ActionListener {
    final MainAppFrame frame;

    ActionBnListener( MainAppFrame frame ) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed( ActionEvent evt ) {
        frame.openPaymentFormListEditor();
    }
}

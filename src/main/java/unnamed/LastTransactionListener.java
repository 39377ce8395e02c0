/*
 * Handles a button action by starting a new named thread that runs LastTransactionTask, so the
 * lookup runs off the thread that delivered the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LastTransactionListener implements ActionListener {
    final CardPaymentPanel screen;

    LastTransactionListener(CardPaymentPanel screen) {
        this.screen = screen;
    }

    /**
     * Przycisk ostatniej transakcji
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Each click starts its own thread, so repeated clicks can run lookups at the same time.
        Thread al = new Thread(new LastTransactionTask(this), "TVECardPayment.btnLastTransaction.addActionListener()");
        al.start();
    }
}

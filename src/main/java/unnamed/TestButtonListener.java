/*
 * Handles the test button by running TestPaymentTask on a new named thread, one thread per click.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestButtonListener implements ActionListener {
    final CardPaymentPanel screen;

    TestButtonListener(CardPaymentPanel screen) {
        this.screen = screen;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Thread thread = new Thread(new TestPaymentTask(this), "TVECardPayment.btnTest.addActionListener()");
        thread.start();
    }
}

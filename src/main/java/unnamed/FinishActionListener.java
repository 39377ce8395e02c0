/*
 * Starts a new FinishThread on each click, so finishing the receipt runs off the Swing event
 * thread.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FinishActionListener implements ActionListener {
    final CanteenDisplay owner;
    FinishActionListener(CanteenDisplay canteenDisplay) {
        owner = canteenDisplay;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        (new FinishThread(this)).start();
    }
}

/*
 * Action listener that asks its MainAppFrame to print the collected card receipts on each action
 * event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionAwListener implements ActionListener{
    final MainAppFrame frame;

    ActionAwListener( MainAppFrame frame ) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        frame.printCollectedCardReceipts();
    }
}

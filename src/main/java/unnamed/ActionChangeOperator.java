/*
 * Routes each action event to the main frame's changeOperator call and ignores the event's
 * contents; it holds only the frame reference.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionChangeOperator implements ActionListener {

    final MainAppFrame mainFrame;

    ActionChangeOperator(MainAppFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        mainFrame.changeOperator();
    }
}

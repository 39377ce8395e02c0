/*
 * Routes each action event to the main frame's openKitchenOrderDocument call and ignores the
 * event's contents; it keeps only the frame reference for that call.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionOpenKitchenOrderDocument implements ActionListener {

    final MainAppFrame mainFrame;

    ActionOpenKitchenOrderDocument(MainAppFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        mainFrame.openKitchenOrderDocument();
    }
}

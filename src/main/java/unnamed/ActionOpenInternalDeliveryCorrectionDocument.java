/*
 * Routes each action event to the main frame's openInternalDeliveryCorrectionDocument call and
 * ignores the event's contents; it keeps only the frame reference, nothing else, for that call.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionOpenInternalDeliveryCorrectionDocument implements ActionListener {

    final MainAppFrame mainFrame;

    ActionOpenInternalDeliveryCorrectionDocument(MainAppFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        mainFrame.openInternalDeliveryCorrectionDocument();
    }
}

/*
 * Routes each action event to the main frame's openRefundReceiptDocument call and ignores the
 * event's contents; it keeps only the frame reference for that call.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionOpenRefundReceiptDocument implements ActionListener {

    final MainAppFrame mainFrame;

    ActionOpenRefundReceiptDocument(MainAppFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        mainFrame.openRefundReceiptDocument();
    }
}

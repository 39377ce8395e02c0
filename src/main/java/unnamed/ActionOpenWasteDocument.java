/*
 * Routes each action event to the main frame's openWasteDocument call and ignores the event's
 * contents; it keeps only the frame reference.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionOpenWasteDocument implements ActionListener {

    final MainAppFrame mainFrame;

    ActionOpenWasteDocument(MainAppFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        mainFrame.openWasteDocument();
    }
}

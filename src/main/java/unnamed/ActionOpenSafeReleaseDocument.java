/*
 * Routes each action event to the main frame's openSafeReleaseDocument call and ignores the
 * event's contents; it keeps only the frame reference for that call.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionOpenSafeReleaseDocument implements ActionListener {

    final MainAppFrame mainFrame;

    ActionOpenSafeReleaseDocument(MainAppFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        mainFrame.openSafeReleaseDocument();
    }
}

/*
 * Routes each action event to the main frame's openDomesticReleaseDocument call and ignores the
 * event's contents; it keeps only the frame reference for that call.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionOpenDomesticReleaseDocument implements ActionListener {

    final MainAppFrame mainFrame;

    ActionOpenDomesticReleaseDocument(MainAppFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        mainFrame.openDomesticReleaseDocument();
    }
}

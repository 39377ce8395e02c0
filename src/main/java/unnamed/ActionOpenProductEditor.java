/*
 * Routes each action event to the main frame's openProductEditor call and ignores the event's
 * contents; it keeps only the frame reference.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionOpenProductEditor implements ActionListener {

    final MainAppFrame mainFrame;

    ActionOpenProductEditor(MainAppFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        mainFrame.openProductEditor();
    }
}

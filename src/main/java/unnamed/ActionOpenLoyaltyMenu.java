/*
 * Routes each action event to the main frame's openLoyaltyMenu call and ignores the event's
 * contents; it keeps only the frame reference.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionOpenLoyaltyMenu implements ActionListener {

    final MainAppFrame mainFrame;

    ActionOpenLoyaltyMenu(MainAppFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        mainFrame.openLoyaltyMenu();
    }
}

/*
 * Action listener that delegates each action event to the owning frame's showMainMenuDialog(); the
 * event object is unused.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainMenuActionListener implements ActionListener {

    MainMenuActionListener(MainAppFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        owner.showMainMenuDialog();
    }

    final MainAppFrame owner;
}

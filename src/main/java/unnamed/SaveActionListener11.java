/*
 * On any action, asks the left panel's model to activate whichever panel is current at that
 * moment.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener11 implements ActionListener {
    final ConfigLeftPanel owner;

    SaveActionListener11(ConfigLeftPanel main) {
        owner = main;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
            owner.model.activatePanel(owner.model.getCurrentPanel());
    }
}

/*
 * Reloads the config panel from its own config store on every action, ignoring the event and the
 * stored context.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleOnePosListener implements ActionListener {

    final DatabaseTabs context;
    final ConfigTabPanel panel;

    ToggleOnePosListener(ConfigTabPanel panel, DatabaseTabs context) {
        this.panel = panel;
        this.context = context;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.reloadConfig(this.panel.configStore);
    }
}

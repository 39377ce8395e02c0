/*
 * Routes each action event from the database settings panel's browse button to that panel's
 * browseDirectory method, which opens the directory chooser.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseButtonListener implements ActionListener {

    final DatabaseTabs owner;
    final DatabaseSettingsPanel panel;

    BrowseButtonListener(final DatabaseSettingsPanel panel, final DatabaseTabs owner) {
        this.panel = panel;
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        panel.browseDirectory();
    }
}

/*
 * Forwards a button click to the update settings dialog, which opens a directory chooser for the
 * download folder.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseListener implements ActionListener {

    final UpdateSettingsDialog dialog;

    BrowseListener(UpdateSettingsDialog v) {
        this.dialog = v;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.browseLocalDir();
    }
}

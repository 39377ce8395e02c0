/*
 * Keeps the one panel it was built with and passes each action event it receives to that panel
 * unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Rename button press to ImageManagerPanel.onRename.
 */
class ChangeNameListener implements ActionListener {
    final ImageManagerPanel panel;

    ChangeNameListener(ImageManagerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onRename(e);
    }
}

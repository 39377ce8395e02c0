/*
 * Repaints the config panel whenever an action fires, ignoring the event itself and the stored
 * context.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RepaintActionListener implements ActionListener {

    final DatabaseTabs context;
    final ConfigTabPanel panel;

    RepaintActionListener(ConfigTabPanel panel, DatabaseTabs context) {
        this.panel = panel;
        this.context = context;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.repaint();
    }
}

/*
 * Action handler for the directory "..." button of LocalConfigPanel; it calls chooseFormatsDir,
 * which writes the chosen directory into the field only on approval.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseFormatsListener implements ActionListener {

    final LocalConfigPanel panel;
    final LocalConfigDialog context;

    BrowseFormatsListener(LocalConfigPanel panel, LocalConfigDialog context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.chooseFormatsDir();
    }
}

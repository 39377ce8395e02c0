/*
 * Action listener that hands every action it receives to the main frame's openImportConfig method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportConfigListener implements ActionListener {
    final MainAppFrame dialog;

    ImportConfigListener(MainAppFrame dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.openImportConfig();
    }
}

/*
 * Button action that shows the main window's list of keyboard shortcuts.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShortcutListener implements ActionListener {

    final GastroReceiptPanel owner;

    ShortcutListener(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ApplicationContext.getMainWindow().showShortcuts();
    }
}

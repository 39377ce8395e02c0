/*
 * Every action on this listener is forwarded to LocalConfigPanel2.browseShortcutIcons; the owning
 * dialog is held alongside the panel it acts on.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener5 implements ActionListener {

    final LocalConfigDialog context;
    final LocalConfigPanel2 panel;

    ReloadListener5(LocalConfigPanel2 panel, LocalConfigDialog context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.browseShortcutIcons();
    }
}

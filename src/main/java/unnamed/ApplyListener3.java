/*
 * Each action on this listener calls panel.loadConfig with the panel's own config field, so the
 * LocalConfigPanel2 tab reloads from that object.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener3 implements ActionListener {

    final LocalConfigDialog context;
    final LocalConfigPanel2 panel;

    ApplyListener3(LocalConfigPanel2 panel, LocalConfigDialog context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.loadConfig(panel.config);
    }
}

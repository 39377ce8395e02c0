/*
 * When systemRadio becomes selected, it passes device index 1 to the panel, which enables the
 * printer, type and catalog combos.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SystemRadioListener implements ActionListener {

    final LocalConfigPanel panel;

    SystemRadioListener(LocalConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (panel.systemRadio.isSelected()) {
            panel.setDeviceType(1);
        }
    }
}

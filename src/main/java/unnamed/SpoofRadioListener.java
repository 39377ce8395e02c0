/*
 * When spoofRadio becomes selected, it passes device index 0 to the panel, which disables all six
 * device combos.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpoofRadioListener implements ActionListener {

    final LocalConfigPanel panel;

    SpoofRadioListener(LocalConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (panel.spoofRadio.isSelected()) {
            panel.setDeviceType(0);
        }
    }
}

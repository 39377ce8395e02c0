/*
 * When elzabRadio becomes selected, it passes device index 3 to the panel, which enables only the
 * port and speed combos.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ElzabRadioListener implements ActionListener {

    final LocalConfigPanel panel;

    ElzabRadioListener(LocalConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (panel.elzabRadio.isSelected()) {
            panel.setDeviceType(3);
        }
    }
}

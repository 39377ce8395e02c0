/*
 * When noFiscalRadio becomes selected, it passes device index 2 to the panel, which enables only
 * the paper combo.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoFiscalRadioListener implements ActionListener {

    final LocalConfigPanel panel;

    NoFiscalRadioListener(LocalConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (panel.noFiscalRadio.isSelected()) {
            panel.setDeviceType(2);
        }
    }
}

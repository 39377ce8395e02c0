/*
 * Re-applies setControlsEnabled from the panel's enable checkbox each time the checkbox fires an
 * action, so unchecking it greys out the panel's controls.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FiscaltrustToggleListener implements ActionListener {

    FiscaltrustToggleListener(FiscaltrustSettingsPanel panel, LocalConfigDialog frame) {
        super();
        this.panel = panel;
        this.frame = frame;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
		panel.setControlsEnabled(panel.enableCheckBox.isSelected());
    }
    
	final LocalConfigDialog frame;
	final FiscaltrustSettingsPanel panel;
}

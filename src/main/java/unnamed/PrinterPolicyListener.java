/*
 * Runs on each policy combo action: index 2 disables the panel's printer type and format directory
 * controls, and any other index enables them whatever the enable checkbox shows.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrinterPolicyListener implements ActionListener {

    PrinterPolicyListener(FiscaltrustSettingsPanel panel, LocalConfigDialog frame) {
        super();
        this.panel = panel;
        this.frame = frame;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
		if (panel.policyCombo.getSelectedIndex() == 2)
			panel.setFiscalControlsEnabled(false);
		else
            panel.setFiscalControlsEnabled(true);
    }
    
	final LocalConfigDialog frame;
	final FiscaltrustSettingsPanel panel;
}

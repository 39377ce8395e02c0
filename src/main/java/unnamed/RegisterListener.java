/*
 * Sends the register button's click to registerCashRegister(true), which asks for confirmation and
 * authorization before registering with the service.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterListener implements ActionListener {

    RegisterListener(FiscaltrustSettingsPanel panel, LocalConfigDialog frame) {
        super();
        this.panel = panel;
        this.frame = frame;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
		panel.registerCashRegister(true);
    }
    
	final LocalConfigDialog frame;
	final FiscaltrustSettingsPanel panel;
}

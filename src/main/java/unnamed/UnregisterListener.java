/*
 * Sends the unregister button's click to registerCashRegister(false), the same confirmed and
 * authorized path as registering but with the unregister flag.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnregisterListener implements ActionListener {

    UnregisterListener(FiscaltrustSettingsPanel panel, LocalConfigDialog frame) {
        super();
        this.panel = panel;
        this.frame = frame;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
		panel.registerCashRegister(false);
    }
    
	final LocalConfigDialog frame;
	final FiscaltrustSettingsPanel panel;
}

/*
 * Forwards the test button's click to the panel's testConnection, which sends an echo test with
 * the credentials to the service and reports the result.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestConnectionListener2 implements ActionListener {

    TestConnectionListener2(FiscaltrustSettingsPanel panel, LocalConfigDialog frame) {
        super();
        this.panel = panel;
        this.frame = frame;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
		panel.testConnection();
    }
    
	final LocalConfigDialog frame;
	final FiscaltrustSettingsPanel panel;
}

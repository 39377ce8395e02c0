/*
 * Action listener that, whenever fired, asks the main window from ApplicationContext to show its
 * admin settings view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InvokeAdminSettingsAction implements ActionListener {
	final SupervisorPosAdminPanel panel;
	InvokeAdminSettingsAction(SupervisorPosAdminPanel panel){
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
        ApplicationContext.getMainWindow().showAdminSettings();
    }
}

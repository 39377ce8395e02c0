/*
 * Action listener that, whenever fired, asks the main window from ApplicationContext to show its
 * admin reports view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InvokeAdminReportsAction implements ActionListener {
	final SupervisorPosAdminPanel panel;
	InvokeAdminReportsAction(SupervisorPosAdminPanel panel){
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
        ApplicationContext.getMainWindow().showAdminReports();
    }
}

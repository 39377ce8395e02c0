/*
 * Action listener that, whenever fired, asks the main window from ApplicationContext to show its
 * admin tools view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InvokeAdminToolsAction implements ActionListener {
	final SupervisorPosAdminPanel panel;
	InvokeAdminToolsAction(SupervisorPosAdminPanel panel){
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
        ApplicationContext.getMainWindow().showAdminTools();
    }
}

/*
 * Opens a documents dialog when fired. PosAdminDialogs builds it from the panel's window and POS
 * contexts, the current operation and the logger. An exit action is added, and the window context
 * shows it as a tab dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class CreateDocumentAction implements ActionListener {
	final SupervisorPosAdminPanel panel;
	CreateDocumentAction(SupervisorPosAdminPanel panel){
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
        DocumentsPanel status = PosAdminDialogs.createPackDocsDialog(true,panel.windowContext,panel.posContext,MainApplication.getCurrentOperation(),MainApplication.getLogger());
        status.addExitAction();
        panel.windowContext.showTabDialog(status,true);
    }
}

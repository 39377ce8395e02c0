/*
 * Reloads the document list shown by the admin panel's current tab: tab 6 the documents list, 7
 * the last documents list, 8 the invoices list. Other tabs ignore the action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeDispatchRefreshAction implements ActionListener {
	final SupervisorPosAdminPanel panel;
	ModeDispatchRefreshAction(SupervisorPosAdminPanel panel){
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
    	int selectedTabIndex = panel.getSelectedTabIndex();
    	switch(selectedTabIndex) {
    		case 6:
    			panel.documentsPanel.refresh();
    		break;
    		case 7:
    			panel.lastDocumentsPanel.refresh();
    		break;	
    		case 8:
    			panel.invoicesPanel.refresh();
    		break;	
    		default:
    		break;
    	}
    }
}

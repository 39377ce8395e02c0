/*
 * Routes one action by the admin panel's selected tab: index 2 clears the selected shift, index 3
 * presses the stock panel's OK button, and any other index does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeDispatchAction implements ActionListener {
	final SupervisorPosAdminPanel panel;
	ModeDispatchAction(SupervisorPosAdminPanel panel){
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
    	int selectedTabIndex = panel.getSelectedTabIndex();
    	switch(selectedTabIndex) {
    		case 2:
    			panel.shiftPanel.clearSelectedShift();
    		break;
    		case 3:
    			panel.stockPanel.clickOkButton();
    		break;	
    		default:
    		break;	
    	}
    }
}

/*
 * Re-lays out the admin panel's day report panel each time the component this listener is attached
 * to is resized.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class RefreshOnResizeListener extends ComponentAdapter {
	final SupervisorPosAdminPanel panel;
	RefreshOnResizeListener(SupervisorPosAdminPanel panel){
		this.panel = panel;
	}
	
	@Override
	public void componentResized(ComponentEvent evt) {
    	panel.dayReportPanel.refreshLayout();
    }
}

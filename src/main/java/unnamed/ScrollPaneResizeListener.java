/*
 * On each resize of the component it listens to, sets the admin panel's journal panel width to the
 * scroll pane's current width, so the journal follows the scroll pane.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JScrollPane;

class ScrollPaneResizeListener extends ComponentAdapter {
	final JScrollPane scrollPane;
	final SupervisorPosAdminPanel panel;
	ScrollPaneResizeListener(SupervisorPosAdminPanel panel, JScrollPane scrollPane){
		this.panel = panel;
		this.scrollPane = scrollPane;
	}
	
	@Override
	public void componentResized(ComponentEvent evt) {
    	panel.journalPanel.setWidth(scrollPane.getWidth());
    }
}

/*
 * Moves keyboard focus to the CRM panel's first button when there is one; clearFocus queues it on
 * the event thread.
 */
package unnamed;

import java.awt.Component;

class CrmActionsPanelFocusTask implements Runnable {
	final CrmActionsPanel panel;


	CrmActionsPanelFocusTask(CrmActionsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		Component d = panel.getFirstButton();
		if (d != null) {
			d.requestFocusInWindow();
		}
	}

}

/*
 * Moves keyboard focus to the first button of a ReceiptScreen, if present;
 * ReceiptScreen.clearFocus queues it on the event thread.
 */
package unnamed;

import java.awt.Component;

class CrmPagedActionsPanelFocusTask implements Runnable {
	final ReceiptScreen panel;


	CrmPagedActionsPanelFocusTask(ReceiptScreen panel) {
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

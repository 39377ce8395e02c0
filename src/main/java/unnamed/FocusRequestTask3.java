/*
 * Gives the keyboard focus within its window to the first button of a double-row button panel,
 * doing nothing when there is none.
 */
package unnamed;

import java.awt.Component;

class FocusRequestTask3 implements Runnable {
	

	final DoubleRowButtonPanel buttonslistPanel;

	FocusRequestTask3(DoubleRowButtonPanel buttonslistPanel) {
		this.buttonslistPanel = buttonslistPanel;
	}

	@Override
	public void run() {
		Component buttonComp = buttonslistPanel.getFirstButton();
		if (buttonComp != null) {
			buttonComp.requestFocusInWindow();
		}
	}

}

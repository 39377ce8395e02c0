/*
 * Passes each ChangeEvent it receives, unchanged, to onWidthChanged of the AutoKeysPanel given at
 * construction. The listener keeps no state of its own.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards key width spinner changes to AutoKeysPanel.onWidthChanged.
 */
class WidthListener implements ChangeListener {
	final AutoKeysPanel panel;
	
	WidthListener(AutoKeysPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
		panel.onWidthChanged(e);
	}
}

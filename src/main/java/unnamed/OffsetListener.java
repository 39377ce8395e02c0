/*
 * Forwards gap spinner changes to onOffsetChanged, which ignores them while loadItem runs.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OffsetListener implements ChangeListener {		
	final AutoKeysPanel panel;
	
	OffsetListener(AutoKeysPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
		panel.onOffsetChanged(e);
	}
}

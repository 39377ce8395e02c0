/*
 * A thin adapter: every change event goes as-is to the panel given at construction, so all height
 * handling lives in AutoKeysPanel.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards key height spinner changes to AutoKeysPanel.onHeightChanged.
 */
class HeightListener implements ChangeListener {
	final AutoKeysPanel panel;
	
	HeightListener(AutoKeysPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
		panel.onHeightChanged(e);
	}
}

/*
 * Forwards each slider ChangeEvent unchanged to the panel's onAlphaChanged, keeping no state of
 * its own beyond the panel.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards transparency slider changes to AutoKeysPanel.onAlphaChanged.
 */
class AlphaChangeListener implements ChangeListener {
	final AutoKeysPanel panel;
	
	AlphaChangeListener(AutoKeysPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
		panel.onAlphaChanged(e);
	}
}

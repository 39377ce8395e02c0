/*
 * Turns a Swing action event into a call on the panel it was built with, and holds no state
 * besides that panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the pattern button press to AutoKeysPanel.onPatternClicked.
 */
class PatternButtonListener implements ActionListener {
	final AutoKeysPanel panel;
	
	PatternButtonListener(AutoKeysPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.onPatternClicked(e);
	}
}

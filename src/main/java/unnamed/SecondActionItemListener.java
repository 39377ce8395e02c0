package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards item events of the second action combo to AutoKeysPanel.onSecondActionSelected.
 */
class SecondActionItemListener implements ItemListener {
	final AutoKeysPanel panel;
	
	SecondActionItemListener(AutoKeysPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		panel.onSecondActionSelected(e);
	}
}

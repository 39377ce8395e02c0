package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards item events of the image source combo to AutoKeysPanel.onSourceSelected.
 */
class ActionItemListener implements ItemListener {
	final AutoKeysPanel panel;
	
	ActionItemListener(AutoKeysPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		panel.onSourceSelected(e);
	}
}

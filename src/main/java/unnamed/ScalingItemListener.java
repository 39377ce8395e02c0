package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards item events of the scaling combo to AutoKeysPanel.onScalingChanged.
 */
class ScalingItemListener implements ItemListener {
	final AutoKeysPanel panel;
	
	ScalingItemListener(AutoKeysPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		panel.onScalingChanged(e);
	}
}

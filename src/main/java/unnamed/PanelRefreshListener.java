/*
 * Redoes the derived combo values and repaints the preview whenever an option checkbox changes.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PanelRefreshListener implements ItemListener {

	final CompositeSettingsDialog dialog;
	
	PanelRefreshListener(CompositeSettingsDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void itemStateChanged(ItemEvent e) {
		dialog.updateSelections();
		dialog.panColumnCount.repaint();
	}
}

/*
 * Handles selection changes on the mixed receipt-tabs radio, then refreshes the combos and the
 * preview.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ReceiptTabsListener implements ItemListener {

	final CompositeSettingsDialog dialog;
	
	ReceiptTabsListener(CompositeSettingsDialog dialog)
	{
		this.dialog = dialog;
	}
	
	
	public void itemStateChanged(ItemEvent e)
	{
		// On SELECTED addDefaultTab is locked on. On DESELECTED it stays checked but becomes
		// editable.
		boolean enabled = e.getStateChange() == ItemEvent.SELECTED;
		
		// If this changes addDefaultTab, that box's own PanelRefreshListener also runs
		// updateSelections before the explicit call below.
		dialog.addDefaultTab.setSelected(true);
		dialog.addDefaultTab.setEnabled(!enabled);
		dialog.updateSelections();
		dialog.panColumnCount.repaint();
	}
}

/*
 * Ties the any-last-shift combo to the read-cash combo: it is enabled only while the read-cash
 * combo is at index 0, and is otherwise reset to its first entry.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ReadCashItemListener implements ItemListener
{
	final OpenSessionParamsPanel owner;

	final OpenSessionTableModel model;

	ReadCashItemListener(OpenSessionTableModel model, OpenSessionParamsPanel p)
	{
		this.model = model;
		this.owner = p;
	}

	public void itemStateChanged(ItemEvent itemevent)
	{
		// A combo fires a deselect for the old item before the select, so skipping deselects
		// handles each change once.
		if (itemevent.getStateChange() != ItemEvent.SELECTED)
			return;
		int i = model.readCashCombo.getSelectedIndex();
		model.anyLastShiftCombo.setEnabled(i == 0);
		if (i != 0)
			model.anyLastShiftCombo.setSelectedIndex(0);
	}
}

/*
 * Item listener held by a CustomerPanel. It returns at once for any state change other than
 * SELECTED, for example a deselection.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ChooserItemListener implements ItemListener {
	//--------------------------------------------------------------------------
	final	CustomerPanel	owner;
	//--------------------------------------------------------------------------
	ChooserItemListener(CustomerPanel owner) {
		this.owner	= owner;
	}
	//--------------------------------------------------------------------------
	public void itemStateChanged(ItemEvent e) {
		if(e.getStateChange() != ItemEvent.SELECTED)
			return;

	}
	//--------------------------------------------------------------------------
}

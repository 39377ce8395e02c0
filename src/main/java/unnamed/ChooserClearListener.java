/*
 * Action listener that moves focus to the last field of its CustomerPanel. It ignores the event
 * and keeps only the panel reference.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooserClearListener implements ActionListener {
	//--------------------------------------------------------------------------
	final	CustomerPanel	owner;
	//--------------------------------------------------------------------------
	ChooserClearListener(CustomerPanel owner) {
		this.owner	= owner;
	}
	//--------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		owner.focusLastField();
	}
	//--------------------------------------------------------------------------
}

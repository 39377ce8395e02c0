/*
 * Action listener that calls saveFormats on its CustomerCardFormatPanel. Nothing from the event is
 * used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConsentRefreshAction implements ActionListener {
//------------------------------------------------------------------------
	final CustomerCardFormatPanel	owner;
//------------------------------------------------------------------------
	ConsentRefreshAction(CustomerCardFormatPanel owner) {
		this.owner	= owner;
	}
//------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		owner.saveFormats();
	}
//------------------------------------------------------------------------
}

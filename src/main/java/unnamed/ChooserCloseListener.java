/*
 * Action listener that closes its CustomerPanel through setModal(false).
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooserCloseListener implements ActionListener {
	//--------------------------------------------------------------------------
	final	CustomerPanel	owner;
	//--------------------------------------------------------------------------
	ChooserCloseListener(CustomerPanel owner) {
		this.owner	= owner;
	}
	//--------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		// An ApplicationException from closing is dropped without logging, so a failed close
		// leaves no trace.
		try {
			owner.setModal(false);							
		}
		catch (ApplicationException ex) {}
	}
	//--------------------------------------------------------------------------
}

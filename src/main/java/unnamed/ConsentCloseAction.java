/*
 * Listener that closes a CustomerCardFormatPanel through setModal(false) and discards any
 * ApplicationException without logging it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConsentCloseAction implements ActionListener {
	//--------------------------------------------------------------------------
	final	CustomerCardFormatPanel	owner;
	//--------------------------------------------------------------------------
	ConsentCloseAction(CustomerCardFormatPanel owner) {
		this.owner	= owner;
	}
	//--------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		try {
			owner.setModal(false);
		}
		catch (ApplicationException ex) {}
	}
	//--------------------------------------------------------------------------
}

/*
 * Handles the cancel button by asking the editor to close itself through setModal(false); a
 * ProcessingException from that call is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAction3 implements ActionListener {
	
	final ClearingDocEditor owner;
	
	CancelAction3(ClearingDocEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e1) {
		try {
			owner.setModal(false);
			
		} catch (ProcessingException e2) {
			
		}
	}
}

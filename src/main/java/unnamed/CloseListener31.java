/*
 * Close button handler for BarcodeConflictPanel. It calls setModal(false), which closes the
 * dialog, and only prints the stack trace of a ProcessingException.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener31 implements ActionListener {

	final BarcodeConflictPanel owner;

	CloseListener31( final BarcodeConflictPanel owner ) {

		this.owner = owner;
	}

	@Override
	public void actionPerformed( final ActionEvent e ) {

		try {
			this.owner.setModal( false );
		}
		catch ( final ProcessingException e2 ) {
			e2.printStackTrace();
		}
	}
}

/*
 * Makes the owning PrintingDialogEditor modal when an action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintingDialogCancelListener implements ActionListener {

	final PrintingDialogEditor owner;

	PrintingDialogCancelListener( final PrintingDialogEditor owner ) {

		this.owner = owner;
	}

	@Override
	public void actionPerformed( final ActionEvent e ) {

		// A ProcessingException from setModal is ignored; the action then ends quietly.
		try {
			this.owner.setModal( true );
		}
		catch ( final ProcessingException ex ) {
			/* ignored */
		}
	}
}

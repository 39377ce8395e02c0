/*
 * Save button handler for PrintingDialogEditor. It calls save, which closes the dialog only when
 * the values are accepted.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener17 implements ActionListener {

	final PrintingDialogEditor owner;

	SaveListener17( final PrintingDialogEditor owner ) {

		this.owner = owner;
	}

	@Override
	public void actionPerformed( final ActionEvent e ) {

		this.owner.save();
	}
}

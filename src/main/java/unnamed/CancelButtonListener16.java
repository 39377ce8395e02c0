/*
 * Closes the options screen without confirming it: setModal closes the dialog, confirmed stays
 * false, and any ProcessingException is dropped.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener16 implements ActionListener {

	final AutomatOptionsScreen screen;

	CancelButtonListener16(AutomatOptionsScreen automatoptionsscreen) {
		super();
		screen = automatoptionsscreen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		try {
			screen.setModal(false);
		} catch (ProcessingException ae) {
		}
	}
}

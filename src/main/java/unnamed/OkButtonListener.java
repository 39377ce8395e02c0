/*
 * Forwards an OK press to the screen's onOk, which stores the selected option, marks the screen
 * confirmed and closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {

	final AutomatOptionsScreen screen;

	OkButtonListener(AutomatOptionsScreen automatoptionsscreen) {
		super();
		screen = automatoptionsscreen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		screen.onOk();
	}
}

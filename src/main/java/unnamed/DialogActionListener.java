/*
 * Forwards every action event to the frame's handleAction, ignoring the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener implements ActionListener {
	
	final MainAppFrame dialog;

	DialogActionListener(final MainAppFrame dialog) {
	    this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.handleAction();
	}
    }

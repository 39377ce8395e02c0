package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener implements ActionListener {
	
	final MainWindow dialog;

	DialogActionListener(final MainWindow dialog) {
	    this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Forwards every action to the main window's handler.
		dialog.handleAction();
	}
    }

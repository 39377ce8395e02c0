package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Takes a stacked dialog off the dialog stack once its window is closed, so the dialog below gets
 * the front position back.
 */
class StackedDialogWindowListener extends WindowAdapter {

	final StackedDialog dialog;

	StackedDialogWindowListener(StackedDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		StackedDialog.popDialog(dialog);
	}
}

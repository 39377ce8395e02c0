package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Takes a stacked dialog opened over another dialog off the dialog stack once its window is closed, so the dialog below gets the front
 * position back.
 */
class NestedDialogWindowListener extends WindowAdapter {

	final StackedDialog2 dialog;

	NestedDialogWindowListener(StackedDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		StackedDialog2.pop(dialog);
	}
}

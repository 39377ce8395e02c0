package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Takes a stacked dialog opened over a frame off the dialog stack once its window is closed, so the dialog below gets the front
 * position back.
 */
class FrameDialogWindowListener extends WindowAdapter {

	final StackedDialog2 dialog;

	FrameDialogWindowListener(StackedDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		StackedDialog2.pop(dialog);
	}
}

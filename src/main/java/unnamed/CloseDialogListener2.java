/*
 * Action listener for the export dialog's close button: it calls onClose(false) and only prints a
 * ProcessingException thrown while closing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener2 implements ActionListener {
	final ExportDialog dialog;

	CloseDialogListener2(ExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			dialog.onClose(false);
		} catch (ProcessingException e1) {
			e1.printStackTrace();
		}
	}
}

/*
 * Action listener for the kitchen order editor's Cancel button; each click calls
 * KitchenOrderEditor.cancel, which closes the dialog and pops its key bindings.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelOrderListener implements ActionListener {
	CancelOrderListener(KitchenOrderEditor kitchenordereditor) {
		editor = kitchenordereditor;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		try {
			if (false) {
				throw (ProcessingException) null;
			}
			editor.cancel();
		} catch (ProcessingException processingexception1) {
		}
	}

	final KitchenOrderEditor editor;
}

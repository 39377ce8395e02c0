/*
 * Action listener for the kitchen order editor's Save button; each click calls
 * KitchenOrderEditor.save, which writes and commits the chosen courses and then closes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveOrderListener implements ActionListener {
	SaveOrderListener(KitchenOrderEditor kitchenordereditor) {
		editor = kitchenordereditor;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		try {
			if (false) {
				throw (ProcessingException) null;
			}
			editor.save();
		} catch (ProcessingException processingexception1) {
		}
	}

	final KitchenOrderEditor editor;
}

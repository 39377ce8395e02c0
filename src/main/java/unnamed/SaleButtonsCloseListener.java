/*
 * Closes the sale-buttons editor through setModal when clicked. Any ProcessingException is printed
 * as a stack trace instead of propagating.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaleButtonsCloseListener implements ActionListener {

	final SaleButtonsEditor editor;

	SaleButtonsCloseListener(SaleButtonsEditor owner) {
		editor = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			editor.setModal(true);
		} catch (ProcessingException ex) {
			ex.printStackTrace();
		}
	}

}

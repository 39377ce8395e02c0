/*
 * Forwards a cancel click to the new-plate dialog, which closes without confirming. Any
 * ProcessingException is printed rather than rethrown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DishEditCancelListener implements ActionListener {

	final DishEditDialog dialog;
	
	DishEditCancelListener(DishEditDialog owner){
		dialog = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			dialog.cancelEdit();
		} catch (ProcessingException ex) {
			ex.printStackTrace();
		}
	}

}

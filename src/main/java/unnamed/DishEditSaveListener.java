/*
 * Forwards a save click on the new-plate dialog to confirmDish, which validates before accepting.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DishEditSaveListener implements ActionListener {

	final DishEditDialog dialog;
	
	DishEditSaveListener(DishEditDialog owner){
		dialog = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.confirmDish();
	}

}

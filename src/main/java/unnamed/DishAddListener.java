/*
 * Forwards a click on the add button to the owning dish editor, which opens the new-plate dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DishAddListener implements ActionListener {

	final DishByWeightEditor editor;
	
	DishAddListener(DishByWeightEditor owner){
		editor = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		editor.addDish();
	}
}

/*
 * Forwards a remove click to the dish editor, which deletes the selected plate, if there is one.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DishRemoveListener implements ActionListener {

	final DishByWeightEditor editor;
	
	DishRemoveListener(DishByWeightEditor owner){
		editor = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		editor.removeDish();
	}

}

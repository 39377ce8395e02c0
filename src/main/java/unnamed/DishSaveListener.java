/*
 * Forwards a save click to the dish editor, which stores the plates and closes its panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DishSaveListener implements ActionListener {

	final DishByWeightEditor editor;
	
	DishSaveListener(DishByWeightEditor p){
		editor = p;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		editor.save();
	}

}

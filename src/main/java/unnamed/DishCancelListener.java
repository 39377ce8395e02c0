/*
 * Forwards a cancel click to the dish editor. Any ProcessingException is printed as a stack trace
 * instead of leaving the event handler.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DishCancelListener implements ActionListener {

	final DishByWeightEditor editor;
	
	DishCancelListener(DishByWeightEditor owner){
		editor = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			editor.cancel();
		} catch (ProcessingException ex) {
			ex.printStackTrace();
		}
	}

}

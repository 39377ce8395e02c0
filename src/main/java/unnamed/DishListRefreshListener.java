/*
 * On any action event, asks the questions panel to recompute its button states; the event itself
 * is not inspected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DishListRefreshListener implements ActionListener {

	final ReceiptQuestionsPanel panel;
	
	DishListRefreshListener(ReceiptQuestionsPanel p){
		panel = p;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.updateButtonStates();
	}
}

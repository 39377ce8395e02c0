/*
 * Cancels the stocktaking dialog: setModal(true) on the panel closes its attached window, if there
 * is one.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener11 implements ActionListener {
	final StocktakingPanel panel;
	
	CancelListener11(StocktakingPanel panel) {
		this.panel = panel;
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			panel.setModal(true);
		} catch (ProcessingException e1) {
		}
	}
}

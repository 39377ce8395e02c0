/*
 * Cancel listener for CustomerCardDialog that calls setModal(false). That closes the dialog and
 * resets the host keyboard without touching selectedCard, so getSelectedCard keeps its earlier
 * value, null if no card was picked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CardCancelAction implements ActionListener {
	//--------------------------------------------------------------------------
	final	CustomerCardDialog	owner;
	//--------------------------------------------------------------------------
	CardCancelAction(CustomerCardDialog owner) {
		this.owner	= owner;
	}
	//--------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		try {
			owner.setModal(false);
		}
		catch (ApplicationException ex) {
			ex.printStackTrace();
		}
	}
	//--------------------------------------------------------------------------
}

/*
 * Moves focus forward by calling focusNextField on the owning CashOutOnClose for each action
 * event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextFieldListener implements ActionListener
{
	final CashOutOnClose owner;

	NextFieldListener(CashOutOnClose owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.focusNextField();
	}
}

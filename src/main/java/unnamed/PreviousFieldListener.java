/*
 * Moves focus backward by calling focusPreviousField on the owning CashOutOnClose for each action
 * event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousFieldListener implements ActionListener
{
	final CashOutOnClose owner;

	PreviousFieldListener(CashOutOnClose owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.focusPreviousField();
	}
}

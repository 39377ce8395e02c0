/*
 * Routes the accept button's action to CashOutOnClose.confirm, which stores, logs and closes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcceptListener2 implements ActionListener
{
	final CashOutOnClose owner;

	AcceptListener2(CashOutOnClose owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.confirm();
	}
}

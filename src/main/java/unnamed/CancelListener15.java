/*
 * Cancel action: only when the owner allows cancel, setModal reactivates the model and closes
 * without storing amounts.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener15 implements ActionListener
{
	final CashOutOnClose owner;

	CancelListener15(CashOutOnClose owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (owner.allowCancel) owner.setModal(true);
	}
}

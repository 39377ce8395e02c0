/*
 * Swing action listener that ends the owning BankAccountEditor through setModal(true) and discards
 * any ApplicationException thrown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener7 implements ActionListener {

	final BankAccountEditor owner;
	
	CloseActionListener7(BankAccountEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			this.owner.setModal(true);
		}
		catch (ApplicationException f) {
			//Empty body.
		}
	}
}

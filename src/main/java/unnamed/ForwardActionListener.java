/*
 * Action listener that calls save() on the owning BankAccountEditor for each action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardActionListener implements ActionListener {

	final BankAccountEditor owner;
	
	ForwardActionListener(BankAccountEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.owner.save();
	}
}

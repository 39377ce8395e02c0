package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {

	ForwardingActionListener(InfoDialogPresenter owner) {
		this.owner = owner;
	}

	/**
	 * Every action event goes to dispose; the event itself is not used.
	 */
	public void actionPerformed(ActionEvent event) {
		this.owner.dispose();
	}

	final InfoDialogPresenter owner;
}

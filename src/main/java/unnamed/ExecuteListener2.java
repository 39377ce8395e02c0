/*
 * Button handler that moves the owning TableDialog's selection with selectPrevious. It holds only
 * a reference to that dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteListener2 implements ActionListener {
	/**
	 * Wlasciciel.
	 */
	final TableDialog owner;

	ExecuteListener2(final TableDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent actionevent) {
		owner.selectPrevious();
	}
}

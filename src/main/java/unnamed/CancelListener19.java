/*
 * Button handler that moves the owning TableDialog's selection with selectNext. It keeps no state
 * besides that dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener19 implements ActionListener {
	/**
	 * Wlasciciel.
	 */
	final TableDialog owner;

	CancelListener19(final TableDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent actionevent) {
		owner.selectNext();
	}
}

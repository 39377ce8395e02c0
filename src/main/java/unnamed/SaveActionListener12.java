/*
 * Forwards the save button's action to the dialog's save, which may return early and leave the
 * dialog open.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener12 implements ActionListener {

	final OperatorPasswordChangeDialog owner;

	SaveActionListener12(OperatorPasswordChangeDialog modeSource) {
		owner = modeSource;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.owner.save();
	}

}

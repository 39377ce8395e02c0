/*
 * Forwards the cancel button's action to the editor's setModal(false), which closes it with closed
 * left false; any ProcessingException is dropped.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener23 implements ActionListener {

	final ItemValueEditor owner;

	CancelListener23(ItemValueEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			owner.setModal(false);
		} catch (ProcessingException exception) {
		}

	}
}

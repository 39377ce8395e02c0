/*
 * Forwards every action event to nextField on the owning FormEditor; the event's details are not
 * examined.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadRowsListener implements ActionListener {

	final FormEditor owner;

	ReloadRowsListener(FormEditor formeditor) {
		super();
		owner = formeditor;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		owner.nextField();
	}
}

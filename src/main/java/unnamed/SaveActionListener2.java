/*
 * Forwards any action to the owning ExternalDeliveryEditor3's saveComment without reading the
 * event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener2 implements ActionListener {

	final ExternalDeliveryEditor3 owner;

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		owner.saveComment();
	}

	SaveActionListener2(ExternalDeliveryEditor3 mainpanel) {
		owner = mainpanel;
	}
}

/*
 * Action handler that runs the editor's isLotTypeDocument routine each time it fires and discards
 * any result.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LotTypeActionListener implements ActionListener {

	final InternalDeliveryReturnEditor form;

	LotTypeActionListener(InternalDeliveryReturnEditor form) {
		this.form = form;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		form.isLotTypeDocument();
	}
}

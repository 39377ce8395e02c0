/*
 * Action handler that runs the editor's canAutoAddProducts check each time it fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteActionListener2 implements ActionListener {

	final InternalDeliveryReturnEditor form;

	ExecuteActionListener2(InternalDeliveryReturnEditor form) {
		this.form = form;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Both kinds of failure are only printed to standard error, not rethrown.
		try {
			form.canAutoAddProducts();
		} catch (DbException ex) {
			ex.printStackTrace();
		} catch (DataException ex) {
			ex.printStackTrace();
		}
	}
}

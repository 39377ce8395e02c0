/*
 * Handles the close button by calling the report's setModal, which closes the window; a
 * ProcessingException is printed, not rethrown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener13 implements ActionListener {
	private final LoyaltyRuleReport context;

	CloseListener13(LoyaltyRuleReport context) {
		this.context = context;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		try {
			context.setModal(false);
		} catch (ProcessingException x) {
			x.printStackTrace();
		}
	}
}

/*
 * Handles a close action for a ScaleFactorsParam by calling its setModal with true; any
 * ProcessingException is printed as a stack trace.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener25 implements ActionListener {

	final ScaleFactorsParam owner;

	CloseListener25(final ScaleFactorsParam owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		try {
			if (false) {
				throw (ProcessingException) null;
			}
			this.owner.setModal(true);
		} catch (ProcessingException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Confirms a SaleButtonsEditor by setting its changed flag before calling setModal(false), so the
 * flag is already set when setModal runs; any ProcessingException is printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener15 implements ActionListener {

	final SaleButtonsEditor owner;

	ConfirmListener15(SaleButtonsEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		try {
			if (false) {
				throw (ProcessingException) null;
			}
			this.owner.changed = true;
			this.owner.setModal(false);
		} catch (ProcessingException e) {
			e.printStackTrace();
		}
	}
}

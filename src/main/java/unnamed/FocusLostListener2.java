/*
 * Focus handler for an InvoiceDialog field: each loss of focus calls applyDueDate, while gaining
 * focus does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusLostListener2 implements FocusListener {
	/**
	 * Wlasciciel.
	 */
	final InvoiceDialog owner;

	FocusLostListener2(final InvoiceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void focusGained(final FocusEvent focusevent) {

	}

	@Override
	public void focusLost(final FocusEvent focusevent) {
		owner.applyDueDate();
	}
}

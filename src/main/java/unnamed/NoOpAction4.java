/*
 * Swing action tied to the payment form clearing panel. Its actionPerformed is empty, so invoking
 * it has no effect.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction4 extends AbstractAction {

	final PaymentFormClearingPanel panel;

	NoOpAction4(final PaymentFormClearingPanel clearingPanel) {
		panel = clearingPanel;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {

	}

}

/*
 * Key adapter holding the payment form clearing panel. It overrides no key method, so every key
 * event it receives is ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;

class KeyHandler2 extends KeyAdapter {

	final PaymentFormClearingPanel panel;

	KeyHandler2(final PaymentFormClearingPanel clearingPanel) {
		panel = clearingPanel;
	}

}

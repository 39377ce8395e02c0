/*
 * Deferred task that moves keyboard focus to the panel's first button and does nothing when the
 * panel has no buttons.
 */
package unnamed;

import java.awt.Component;

	class FocusRequester4 implements Runnable {

		final CurrencyPanel owner;

		FocusRequester4(CurrencyPanel ownerPanel) {
			this.owner = ownerPanel;
		}

		@Override
		public void run() {
			Component pklcButton = this.owner.getFirstButton();
			if (pklcButton != null) {
				pklcButton.requestFocusInWindow();
			}
		}
	}

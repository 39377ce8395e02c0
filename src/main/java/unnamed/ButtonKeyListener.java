/*
 * Key scope that turns a key release into a click on a CurrencyPanel button looked up by name,
 * consuming every key event it receives.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

import pl.com.galnolix.keyboard.KeyScope;

	/** Obs³uga klawiszy. */
	class ButtonKeyListener implements KeyScope {

		final CurrencyPanel ownerPanel;

		String buttonName;

		ButtonKeyListener(CurrencyPanel owner, String buttonName) {

			this.ownerPanel = owner;
			this.buttonName = buttonName;
		}

		@Override
		public boolean handleKey(Component focusedComponent, int eventId, KeyEvent keyEvent) {
			JButton pklcButton = this.ownerPanel.findButton(buttonName);
			if (pklcButton != null) {
				// Only the release clicks, so one keystroke gives one click; presses and keys with
				// no matching button are still reported as handled.
				if (eventId == KeyEvent.KEY_RELEASED) {
					pklcButton.doClick();
				}
			}

			return true;
		}

	}

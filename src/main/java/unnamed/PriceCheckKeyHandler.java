/*
 * Key scope bound to the dismiss key. On key release it submits the typed quantity, and it reports
 * every event as handled, whether press or release.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

	/** Obs³uga klawiszy. */
	class PriceCheckKeyHandler implements KeyScope {

		final PriceCheckPanel2 owner;

		final PriceCheckInputPanel inputPanel;

		/**
		 * Konstruktor.
		 */
		PriceCheckKeyHandler(PriceCheckInputPanel inputPanel, PriceCheckPanel2 owner) {
			this.inputPanel = inputPanel;
			this.owner = owner;
		}

		@Override
		public boolean handleKey(Component focusedComponent, int eventId, KeyEvent keyEvent) {
			// potwierdzenie po zwolnieniu klawisza
			if (eventId == KeyEvent.KEY_RELEASED) {

				// The input panel's panel field is the same PriceCheckPanel2 passed in as owner,
				// because PriceCheckInputPanel passes itself and its panel to this constructor.
				this.inputPanel.panel.submitQuantity();
			}

			return true;
		}

	}

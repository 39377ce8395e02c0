package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

	/** Obs³uga klawiszy. */
	class ConfirmKeyHandler implements KeyScope {

		final PriceCheckPanel owner;

		final PriceCheckKeyBindings keyBindings;

		/**
		 * Konstruktor.
		 * 
		 * @param keyBindings definicja klawiszy, do której przypisana jest obs³uga
		 * @param owner {@link PriceCheckPanel}, przechwytuj¹cy zdarzenia generowane z klawiatury
		 */
		ConfirmKeyHandler(PriceCheckKeyBindings keyBindings, PriceCheckPanel owner) {
			this.keyBindings = keyBindings;
			this.owner = owner;
		}

		@Override
		public boolean handleKey(Component focusedComponent, int eventId, KeyEvent keyEvent) {
			// potwierdzenie po zwolnieniu klawisza
			if (eventId == KeyEvent.KEY_RELEASED) {

				// Reaches the panel through the key bindings, not through the owner field, which
				// this method never reads.
				this.keyBindings.owner.onSubmitCode();

			}

			// Always reports the key as handled, so every event type is consumed here, while the
			// confirmation itself fires only on KEY_RELEASED to avoid submitting twice per press.
			return true;
		}

	}

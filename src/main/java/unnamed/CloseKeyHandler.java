/*
 * Key handler that, for any event it receives, closes the main frame registered in AppSettings and
 * reports the key as handled.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Zamyka okno glowne aplikacji.
 */
class CloseKeyHandler implements KeyScope {
	final AbstractDocumentForm owner;

	CloseKeyHandler(AbstractDocumentForm ADocumentForm1) {
		owner = ADocumentForm1;
	}
	
	@Override
	public boolean handleKey(Component component, int eventId, KeyEvent keyEvent) {
		// Goes through the static frame, so AppSettings.initialize must have stored one.
		AppSettings.getAppSettings().closeWindow();
		return true;
	}
}

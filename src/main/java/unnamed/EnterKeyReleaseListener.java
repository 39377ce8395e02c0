package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Enter key release moves focus to the next field; every key event is consumed.
 */
class EnterKeyReleaseListener implements KeyListener {
	final DeliveryDocumentEditor3 owner;

	EnterKeyReleaseListener(DeliveryDocumentEditor3 owner) {
		this.owner = owner;
	}

	@Override
	public void keyPressed(KeyEvent event) {
		event.consume();
	}

	@Override
	public void keyReleased(KeyEvent event) {
		// Key code 10 is the Enter key.
		if (event.getKeyCode() == 10) {
			this.owner.leftListener.onOpen();
		}

		event.consume();
	}

	@Override
	public void keyTyped(KeyEvent event) {
		event.consume();
	}
}

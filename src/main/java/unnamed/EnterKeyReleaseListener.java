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
		if (event.getKeyCode() == KeyEvent.VK_ENTER) {
			this.owner.leftListener.onOpen();
		}

		event.consume();
	}

	@Override
	public void keyTyped(KeyEvent event) {
		event.consume();
	}
}

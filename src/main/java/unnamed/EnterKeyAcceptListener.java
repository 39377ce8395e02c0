package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Enter key release saves the comment and then moves focus to the next field; every key event
 * is consumed.
 */
class EnterKeyAcceptListener implements KeyListener {
	final DeliveryDocumentEditor3 owner;

	EnterKeyAcceptListener(DeliveryDocumentEditor3 owner) {
		this.owner = owner;
	}

	@Override
	public void keyPressed(KeyEvent event) {
		event.consume();
	}

	@Override
	public void keyReleased(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_ENTER) {
			// The comment is saved before focus moves on to the next field.
			this.owner.saveComment();
			this.owner.leftListener.onOpen();
		}

		event.consume();
	}

	@Override
	public void keyTyped(KeyEvent event) {
		event.consume();
	}
}

package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Swallows all key events; releasing Enter saves the comment, then moves focus to the next field.
 */
class EnterKeyHandler implements KeyListener {

	final ExternalDeliveryEditor3 owner;

	@Override
	public void keyPressed(KeyEvent keyevent) {
		keyevent.consume();
	}

	@Override
	public void keyReleased(KeyEvent keyevent) {
		if (keyevent.getKeyCode() == KeyEvent.VK_ENTER) {
			owner.saveComment();
			owner.leftListener.onOpen();
		}
		keyevent.consume();
	}

	@Override
	public void keyTyped(KeyEvent keyevent) {
		keyevent.consume();
	}

	EnterKeyHandler(ExternalDeliveryEditor3 mainpanel) {
		owner = mainpanel;
	}
}

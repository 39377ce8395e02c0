package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Swallows every key event; releasing Enter saves the comment, then moves focus to the next field.
 */
class EnterKeyListener7 implements KeyListener {

	final ExternalDeliveryEditor3 owner;

	@Override
	public void keyPressed(KeyEvent e) {
		e.consume();
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			owner.saveComment();
			owner.leftListener.onOpen();
		}
		e.consume();
	}

	@Override
	public void keyTyped(KeyEvent e) {
		e.consume();
	}

	EnterKeyListener7(ExternalDeliveryEditor3 mainpanel) {
		owner = mainpanel;
	}
}

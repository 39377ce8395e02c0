package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Enter saves the comment and moves focus to the next field. Every key event is consumed so that
 * no other listener acts on it.
 */
class ConfirmOnEnterKeyListener implements KeyListener {

	final InternalDeliveryReturnEditor form;

	ConfirmOnEnterKeyListener(InternalDeliveryReturnEditor form) {
		this.form = form;
	}

	@Override
	public void keyPressed(KeyEvent event) {
		event.consume();
	}

	@Override
	public void keyReleased(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_ENTER) {
			form.saveComment();
			// The comment is saved before focus moves on to the next field.
			form.leftListener.onOpen();
		}
		event.consume();
	}

	@Override
	public void keyTyped(KeyEvent event) {
		event.consume();
	}
}

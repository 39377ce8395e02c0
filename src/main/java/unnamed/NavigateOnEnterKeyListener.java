package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Enter runs the lot-type check and then moves focus to the next field. Every key event is
 * consumed, so no typing reaches the component.
 */
class NavigateOnEnterKeyListener implements KeyListener {

	final InternalDeliveryReturnEditor form;

	NavigateOnEnterKeyListener(InternalDeliveryReturnEditor form) {
		this.form = form;
	}

	@Override
	public void keyPressed(KeyEvent event) {
		event.consume();
	}

	@Override
	public void keyReleased(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_ENTER) {
			form.isLotTypeDocument();
			form.leftListener.onOpen();
		}
		event.consume();
	}

	@Override
	public void keyTyped(KeyEvent event) {
		event.consume();
	}
}

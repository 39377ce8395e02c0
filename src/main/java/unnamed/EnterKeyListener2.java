package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Consumes all key events; Enter on release picks the supplier, then moves focus to the next field.
 */
class EnterKeyListener2 implements KeyListener {

	EnterKeyListener2(ExternalDeliveryEditor editor) {
		this.editor = editor;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		e.consume();
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			editor.saveComment();
			editor.leftListener.onOpen();
		}
		e.consume();
	}

	@Override
	public void keyTyped(KeyEvent e) {
		e.consume();
	}

	final ExternalDeliveryEditor editor;
}

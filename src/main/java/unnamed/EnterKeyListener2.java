package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Consumes all key events; Enter on release saves the comment and closes.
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
			editor.closer.close();
		}
		e.consume();
	}

	@Override
	public void keyTyped(KeyEvent e) {
		e.consume();
	}

	final ExternalDeliveryEditor editor;
}

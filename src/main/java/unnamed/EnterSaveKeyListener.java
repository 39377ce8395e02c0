package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Key listener that swallows every key event and, on Enter release, saves the comment and then
 * moves the focus on to the next field.
 */
class EnterSaveKeyListener implements KeyListener {

	private final ReclamationDocumentPanel owner;

	/*package*/EnterSaveKeyListener( ReclamationDocumentPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void keyPressed( KeyEvent event ) {
		event.consume();
	}

	@Override
	public void keyReleased( KeyEvent event ) {
		// Acting on release rather than press means the confirm fires once per Enter, after the
		// key is let go.
		if( event.getKeyCode() == KeyEvent.VK_ENTER ) {
			owner.saveComment();
			owner.leftListener.onOpen();
		}
		event.consume();
	}

	@Override
	public void keyTyped( KeyEvent event ) {
		event.consume();
	}

}

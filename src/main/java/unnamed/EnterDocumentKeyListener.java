package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Swallows every key event; on Enter release calls canAutoAddProducts and then moves the focus on
 * to the next field.
 */
class EnterDocumentKeyListener implements KeyListener {

	private final ReclamationDocumentPanel owner;

	/*package*/EnterDocumentKeyListener( ReclamationDocumentPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void keyPressed( KeyEvent event ) {
		event.consume();
	}

	@Override
	public void keyReleased( KeyEvent event ) {
		// Only Enter triggers work; other keys are consumed with no effect.
		if( event.getKeyCode() == KeyEvent.VK_ENTER ) {
			owner.canAutoAddProducts();
			owner.leftListener.onOpen();
		}
		event.consume();
	}

	@Override
	public void keyTyped( KeyEvent event ) {
		event.consume();
	}
}

package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Swallows every key event; Enter marks the document modified only while the status field is
 * editable, and always confirms.
 */
class EnterEditableKeyListener implements KeyListener {

	private final ReclamationDocumentPanel owner;

	/*package*/EnterEditableKeyListener( ReclamationDocumentPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void keyPressed( KeyEvent event ) {
		event.consume();
	}

	@Override
	public void keyReleased( KeyEvent event ) {
		if( event.getKeyCode() == KeyEvent.VK_ENTER ) {
			if( owner.statusField.isEditable() ) {
				owner.markModified();
			}

			// Confirm runs on Enter even when the status field is read-only.
			owner.actionBar.confirm();
		}
		event.consume();
	}

	@Override
	public void keyTyped( KeyEvent event ) {
		event.consume();
	}

}

package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Swallows every key event; Enter marks the document modified only while the status field is
 * editable, and always moves the focus on to the next field.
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

			// The focus moves on even when the status field is read-only.
			owner.leftListener.onOpen();
		}
		event.consume();
	}

	@Override
	public void keyTyped( KeyEvent event ) {
		event.consume();
	}

}

/*
 * Opens the text dialog for the realization field when a key is released while that field has
 * focus and is enabled.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

class FocusKeyListener implements KeyListener {

	private final ReclamationDocumentPanel owner;

	/*package*/FocusKeyListener( ReclamationDocumentPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void keyTyped( KeyEvent event ) {
	}

	@Override
	public void keyReleased( KeyEvent event ) {
		// Every released key except F2 qualifies, including Enter and letters, and no event is
		// consumed here.
		if( event.getKeyCode() != KeyEvent.VK_F2 && owner.realizationField.getComponent().hasFocus() && owner.realizationField.getComponent().isEnabled() ) {
			owner.openTextDialog( (JTextField)owner.realizationField.getComponent(), DeliveryMessages2.getInstance().getString( "TVEReclamation.Realizacja" ) );
		}
	}

	@Override
	public void keyPressed( KeyEvent event ) {
	}

}

package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Po zwolnieniu klawisza uruchamia akcje lewej lub prawej listy, zaleznie od trybu edycji.
 */
class ToggleKeyHandler implements KeyScope {
	final AbstractDocumentForm owner;

	ToggleKeyHandler(AbstractDocumentForm documentForm) {
		owner = documentForm;
	}
	
	@Override
	public boolean handleKey(Component component, int key, KeyEvent keyEvent) {
		// Reacts only to KEY_RELEASED, yet always reports the key as handled.
		if ( key == KeyEvent.KEY_RELEASED ) {
      if ( owner.editable )
        owner.leftListener.onCancel();
			else
        owner.rightListener.onCancel();			
		}
		return true;			
	}
}

package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Returns false for every key event, so this registry never consumes one.
 */
class DialogKeyListener extends KeyBindingRegistry {
	
	final PosStateDialog dialog;
	
	public DialogKeyListener(PosStateDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public boolean dispatch(KeyEvent e, Component component) {
		return false;
	}

}

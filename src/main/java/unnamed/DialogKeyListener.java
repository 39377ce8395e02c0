package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * handleKeyPressed returns false for every typed key, so this registry never consumes one.
 */
class DialogKeyListener extends KeyBindingRegistry {
	
	final PosStateDialog dialog;
	
	public DialogKeyListener(PosStateDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public boolean handleKeyPressed(KeyEvent e, Component component) {
		return false;
	}

}

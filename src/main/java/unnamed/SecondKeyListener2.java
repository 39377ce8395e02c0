/*
 * Key binding that moves the supervisor panel to its previous tab when the key is released; it
 * returns true for every event, so the press is consumed too.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class SecondKeyListener2 implements KeyScope {
	final SupervisorPosAdminPanel panel;
	final SupervisorKeyHandler handler;
	
	SecondKeyListener2(SupervisorKeyHandler handler, SupervisorPosAdminPanel panel) {
		this.handler = handler;
		this.panel = panel;
	}

	@Override
	public boolean handleKey(Component component, int eventId, KeyEvent e) {
		if (eventId == KeyEvent.KEY_RELEASED)
			handler.panel.selectPreviousTab();
		
		return true;
	}
}

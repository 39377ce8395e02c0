package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Forwards one bound key to its owner's command handler while that command is enabled.
 */
class KeyBindingListener implements KeyScope {

	String commandName;
	final KeyBindingManager owner;
	
	KeyBindingListener(KeyBindingManager _owner,String commandName) {
		owner = _owner;
		this.commandName = commandName;
	}	
	
	public boolean handleKey(Component c, int id, KeyEvent e) {
		
		// The id argument is the event type, not a key code, so only key release fires
		// the command.
		switch (id) {			
		case KeyEvent.KEY_RELEASED:
			// A disabled command returns false and leaves the event unconsumed for other handlers.
			if (owner.enabledKeys.contains(commandName)) {
				owner.commandHandler.handle(commandName, new String [] {}, null);
				e.consume();
				return true;
			}
			else return false;
		
		default: 
			return false;
		
		}
		
	}

}

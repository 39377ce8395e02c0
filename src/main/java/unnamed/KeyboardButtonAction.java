/*
 * Maps a keyboard key to a panel button: the owner's panel looks the button up by key, and a key
 * release clicks it.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

import pl.com.galnolix.keyboard.KeyScope;

class KeyboardButtonAction implements KeyScope {

	String key;

	final KeyboardButtonOwner owner;

	KeyboardButtonAction(KeyboardButtonOwner owner,  String key){
		super();
		this.owner = owner;
		this.key = key;
	}

	@Override
	public boolean handleKey(Component component, int id, KeyEvent event){
		JButton button = this.owner.panel.findButton(this.key);
		if(button != null)
			switch(id) {
				case KeyEvent.KEY_RELEASED:
					button.doClick();
			}
		return true;
	}
}

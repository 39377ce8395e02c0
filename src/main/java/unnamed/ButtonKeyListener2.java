package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Lets the message box react to one key code by clicking its option button, as if the user had
 * pressed it.
 */
class ButtonKeyListener2
	implements KeyScope
{
	final MessageBoxDialog	owner;

	ButtonKeyListener2( MessageBoxDialog owner )

	{
		this.owner = owner;
	}

	@Override
	public boolean handleKey( Component field, int key, KeyEvent e )
	{
		// Only KEY_RELEASED is consumed; every other key returns false so other scopes can still
		// handle it.
		if( key == KeyEvent.KEY_RELEASED )
		{
			owner.optionButton.doClick();

			return true;
		}
		else
			return false;
	}
}

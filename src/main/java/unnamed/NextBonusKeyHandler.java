/*
 * Key handler for the next key: each key press moves focus to the following bonus button. It
 * returns true for every event, releases included.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class NextBonusKeyHandler implements KeyScope
{
	final ProfitCardPanel2 owner;

	NextBonusKeyHandler( ProfitCardPanel2 owner )
	{
		this.owner = owner;
	}

	@Override
	public boolean handleKey( Component component, int id, KeyEvent event )
	{
		if( event.getID() == KeyEvent.KEY_PRESSED )
		{
			owner.moveFocus( true );
		}

		return true;
	}
}

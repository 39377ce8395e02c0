package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class PreviousBonusKeyHandler implements KeyScope
{
	final ProfitCardPanel2 owner;

	PreviousBonusKeyHandler( ProfitCardPanel2 owner )
	{
		this.owner = owner;
	}

	@Override
	public boolean handleKey( Component component, int id, KeyEvent event )
	{
		// Only the press moves focus, but returning true consumes every event for this key.
		if( event.getID() == KeyEvent.KEY_PRESSED )
		{
			owner.moveFocus( false );
		}

		return true;
	}
}

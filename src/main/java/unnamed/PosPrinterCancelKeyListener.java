/*
 * Key scope bound to the cancel key in PosPrinterEditor.refresh; on key release it calls
 * onCancelKey, and it returns true for every event.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

class PosPrinterCancelKeyListener implements pl.com.galnolix.keyboard.KeyScope 
{
	final PosPrinterEditor editor;
	
	PosPrinterCancelKeyListener( PosPrinterEditor editor )
	{
		this.editor = editor;
	}
	
	@Override
	public boolean onKey( Component component, int id, KeyEvent event ) 
	{
		if ( id == KeyEvent.KEY_RELEASED ) 
			editor.onCancelKey();
		return true;
	}
}

/*
 * Reacts to a bound key by queueing a CloseKeyTask on the AWT event queue when the key is
 * released; presses and other event ids do nothing but still return true.
 */
package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class CloseKeyListener implements KeyScope
{
	final PrinterPickerPanel owner;
	final PrinterPickerKeyMap keyHandler;

	CloseKeyListener(PrinterPickerKeyMap km, PrinterPickerPanel a)
	{
		keyHandler = km;
		owner = a;
	}
	
	@Override
	public boolean handleKey(Component source, int id, KeyEvent keyEvent) {
		
			if (id == KeyEvent.KEY_RELEASED) {
				EventQueue.invokeLater(new CloseKeyTask(this));
			}
					
			return true;
	}
}

/*
 * On key release, queues an ExtraKeyTask on the AWT event queue so it runs later on the dispatch
 * thread; every event id returns true, presses included.
 */
package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class ExtraKeyListener implements KeyScope
{
	final PrinterPickerPanel owner;
	final PrinterPickerKeyMap keyHandler;

	ExtraKeyListener(PrinterPickerKeyMap km, PrinterPickerPanel a)
	{
		keyHandler = km;
		owner = a;
	}
	
	@Override
	public boolean handleKey(Component source, int id, KeyEvent keyEvent) {
			
			if (id == KeyEvent.KEY_RELEASED) {
				EventQueue.invokeLater(new ExtraKeyTask(this));
			}
					
			return true;
	}
}

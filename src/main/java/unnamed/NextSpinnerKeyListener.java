/*
 * On key release, queues a NextSpinnerTask on the AWT event queue so the date spinner change
 * happens on the dispatch thread; every event id returns true, presses included.
 */
package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class NextSpinnerKeyListener implements KeyScope
{
	final PrinterPickerPanel owner;
	final PrinterPickerKeyMap keyHandler;
	
	NextSpinnerKeyListener(PrinterPickerKeyMap km, PrinterPickerPanel a)
	{
		keyHandler = km;
		owner = a;
	}

	@Override
	public boolean handleKey(Component source, int id, KeyEvent keyEvent) {
			
			if (id == KeyEvent.KEY_RELEASED) {
				EventQueue.invokeLater(new NextSpinnerTask(this));
			}
					
			return true;
	}
}

package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Binds the arrow and space virtual keys to the picker panel; handleKeyPressed returns false, so
 * it never handles typed keys itself.
 */
class PrinterPickerKeyMap extends KeyBindingRegistry
{
	final PrinterPickerPanel owner;
	
	public PrinterPickerKeyMap(PrinterPickerPanel a)
	{
		super();
		owner = a;
		addBindings(VirtualKeyRegistry.BTN_UP.getKeys(), new OpenKeyListener(this, owner));
		addBindings(VirtualKeyRegistry.BTN_DOWN.getKeys(), new CloseKeyListener(this, owner));
		addBindings(VirtualKeyRegistry.BTN_LEFT.getKeys(), new NextSpinnerKeyListener(this, owner));
		addBindings(VirtualKeyRegistry.BTN_RIGHT.getKeys(), new PrevSpinnerKeyListener(this, owner));
		addBindings(VirtualKeyRegistry.ALF_SPACE.getKeys(), new ExtraKeyListener(this, owner));
	}

	@Override
	public boolean handleKeyPressed(KeyEvent e ,Component s)
	{
		return false;
	}
}

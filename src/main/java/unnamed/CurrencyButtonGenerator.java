package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Button list of the currency panel: one button per currency, in the given order, each bound to
 * the next digit key of the price check window (the first currency to 0, the next to 1, ...).
 */
class CurrencyButtonGenerator implements ButtonListSpec {

	private final ArrayList<ButtonSpec2> items = new ArrayList<ButtonSpec2>();

	private final boolean focusable;

	final CurrencyPanel owner;

	/**
	 * A null array gives an empty list. A currency past the last digit key gets no key, so it
	 * gets no button either; that is logged.
	 */
	CurrencyButtonGenerator(CurrencyPanel owner, Currency4[] currencies, KeyBindingRegistry keyBindings, boolean selectedMode, Logger2 logger) {
		this.owner = owner;
		this.focusable = selectedMode;
		if (currencies != null) {
			for (int i = 0; i < currencies.length; i++) {
				Key2 keystroke = owner.dialogRef.getNumberedKey(i);
				if (keystroke == null) {
					if (logger != null) {
						logger.log(Level.WARNING, "No key left for currency " + currencies[i].getCode());
					}
					continue;
				}
				KeyItem entry = owner.createCurrencyEntry(currencies[i], keystroke);
				if (keyBindings != null) {
					keyBindings.addBindings(keystroke.getKeyCode(), new CurrencyKeyHandler(this, entry.caption));
				}
				items.add(entry);
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ButtonSpec2 getItem(int index) {
		return items.get(index);
	}

	@Override
	public boolean isFocusable() {
		return focusable;
	}

	/**
	 * Button text is rendered as HTML.
	 */
	@Override
	public boolean isHtmlText() {
		return true;
	}

	/**
	 * Read from the owner on every call: 0 for the virtual keyboard, 3 for a real one.
	 */
	@Override
	public int getTextPosition() {
		return owner.keyboardMode;
	}

	/**
	 * No fixed size: the buttons take their preferred size.
	 */
	@Override
	public Dimension getButtonSize() {
		return null;
	}
}

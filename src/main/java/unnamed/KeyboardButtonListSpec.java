package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Button list model of the keyboard button panel: one button per receipt operation that
 * ButtonFactory knows, each bound to its keyboard key. An operation given twice gets a numbered
 * caption, so each key clicks its own button.
 */
class KeyboardButtonListSpec implements ButtonListSpec {

	private boolean focusable;
	private Dimension buttonSize;

	private ArrayList<ButtonSpec2> items;
	final KeyboardButtonPanel owner;

	/**
	 * Operations ButtonFactory has no button for are left out and logged. A null array gives an
	 * empty list.
	 */
	KeyboardButtonListSpec(final KeyboardButtonPanel keyboardButtonPanel, final TextEntry[] entries, final KeyBindingRegistry keyBindings, final Dimension buttonSize, final boolean focusable, final Logger2 logger) {
		this.owner = keyboardButtonPanel;
		this.items = new ArrayList<ButtonSpec2>();
		this.focusable = focusable;
		this.buttonSize = buttonSize;
		if (entries != null) {
			// One map for the whole panel: it counts how often each operation has appeared.
			final HashMap counts = new HashMap();
			for (final TextEntry entry : entries) {
				final KeyItem item = ButtonFactory.createOperationModel(entry, counts);
				if (item == null) {
					if (logger != null) {
						logger.log(Level.FINE, "No button for receipt operation " + entry.getProduct());
					}
					continue;
				}
				if (item.keyboardKey != null && keyBindings != null) {
					keyBindings.addBindings(item.keyboardKey.getKeyCode(), new PanelKeyListener(keyboardButtonPanel, item.caption));
				}
				this.items.add(item);
			}
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public ButtonSpec2 getItem(final int index) {
		return this.items.get(index);
	}

	@Override
	public boolean isFocusable() {
		return this.focusable;
	}

	/**
	 * Button text is rendered as HTML.
	 */
	@Override
	public boolean isHtmlText() {
		return true;
	}

	/**
	 * Read from the owner on every call, so a later change to the owner's mode shows on the next
	 * layout.
	 */
	@Override
	public int getTextPosition() {
		return this.owner.mode;
	}

	@Override
	public Dimension getButtonSize() {
		return this.buttonSize;
	}
}

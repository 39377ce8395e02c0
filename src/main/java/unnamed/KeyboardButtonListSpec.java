package unnamed;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.keyboard.KeyScope;

/**
 * Button list model of the keyboard button panel: one button per receipt operation that
 * ButtonFactory knows, each bound to its keyboard key. An operation given twice gets a numbered
 * caption, so each key clicks its own button.
 */
class KeyboardButtonListSpec extends ButtonListModel {

	final KeyboardButtonPanel owner;

	/**
	 * Operations ButtonFactory has no button for are left out and logged. A null array gives an
	 * empty list.
	 */
	KeyboardButtonListSpec(final KeyboardButtonPanel keyboardButtonPanel, final TextEntry[] entries, final KeyBindingRegistry keyBindings, final Dimension buttonSize, final boolean focusable, final Logger2 logger) {
		super(keyBindings, focusable, false, buttonSize);
		this.owner = keyboardButtonPanel;
		if (entries != null) {
			// One map for the whole panel: it counts how often each operation has appeared.
			final HashMap counts = new HashMap();
			for (final TextEntry entry : entries) {
				if (!add(this.items, ButtonFactory.createOperationModel(entry, counts)) && logger != null) {
					logger.log(Level.FINE, "No button for receipt operation " + entry.getProduct());
				}
			}
		}
	}

	@Override
	KeyScope createKeyHandler(final String caption) {
		return new PanelKeyListener(this.owner, caption);
	}

	/**
	 * Read from the owner on every call, so a later change to the owner's mode shows on the next
	 * layout.
	 */
	@Override
	public int getTextPosition() {
		return this.owner.mode;
	}
}

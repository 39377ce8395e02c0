package unnamed;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.keyboard.KeyScope;

/**
 * Button list model of the single row panel: one button per receipt operation that ButtonFactory
 * knows, each bound to its keyboard key. An operation given twice gets a numbered caption, so each
 * key clicks its own button.
 */
class SingleRowButtonListSpec extends ButtonListModel {

	final SingleRowButtonPanel owner;

	/**
	 * textBelow puts the text below the icon (position 0), otherwise beside it (3). Operations
	 * ButtonFactory has no button for are left out and logged. A null array gives an empty list.
	 */
	SingleRowButtonListSpec(final SingleRowButtonPanel singleRowButtonPanel, final TextEntry[] entries, final KeyBindingRegistry keyBindings, final boolean focusable, final boolean textBelow, final Dimension buttonSize, final Logger2 logger) {
		super(keyBindings, focusable, textBelow, buttonSize);
		this.owner = singleRowButtonPanel;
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
		return new SingleRowKeyListener(this.owner, caption);
	}
}

package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.keyboard.KeyScope;

/**
 * Two-row button model of the double row panel: the top row (the base list) and the bottom row
 * each hold one button per receipt operation that ButtonFactory knows, each bound to its keyboard
 * key. An operation given twice, in either row, gets a numbered caption, so each key clicks its own
 * button.
 */
class DoubleRowButtonListSpec extends ButtonListModel implements GridSpec {

	private final ArrayList<ButtonSpec2> bottomItems = new ArrayList<ButtonSpec2>();
	final DoubleRowButtonPanel owner;

	/**
	 * textBelow puts the text below the icon (position 0), otherwise beside it (3). Operations
	 * ButtonFactory has no button for are left out and logged. A null array gives an empty row.
	 */
	DoubleRowButtonListSpec(final DoubleRowButtonPanel doubleRowButtonPanel, final TextEntry[] topEntries, final TextEntry[] bottomEntries, final KeyBindingRegistry keyBindings, final boolean focusable, final boolean textBelow, final Logger2 logger, final Dimension buttonSize) {
		super(keyBindings, focusable, textBelow, buttonSize);
		this.owner = doubleRowButtonPanel;
		// One map for both rows: it counts how often each operation has appeared.
		final HashMap counts = new HashMap();
		buildRow(this.items, topEntries, counts, logger);
		buildRow(this.bottomItems, bottomEntries, counts, logger);
	}

	private void buildRow(final ArrayList<ButtonSpec2> row, final TextEntry[] entries, final HashMap counts, final Logger2 logger) {
		if (entries != null) {
			for (final TextEntry entry : entries) {
				if (!add(row, ButtonFactory.createOperationModel(entry, counts)) && logger != null) {
					logger.log(Level.FINE, "No button for receipt operation " + entry.getProduct());
				}
			}
		}
	}

	@Override
	KeyScope createKeyHandler(final String caption) {
		return new ButtonKeyListener5(this.owner, caption);
	}

	@Override
	public int getSecondCount() {
		return this.bottomItems.size();
	}

	@Override
	public ButtonSpec2 getSecondItem(final int index) {
		return this.bottomItems.get(index);
	}
}

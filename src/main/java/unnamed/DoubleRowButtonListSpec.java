package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Two-row button model of the double row panel: the top row and the bottom row each hold one
 * button per receipt operation that ButtonFactory knows, each bound to its keyboard key. An
 * operation given twice, in either row, gets a numbered caption, so each key clicks its own button.
 */
class DoubleRowButtonListSpec implements GridSpec {

	private boolean focusable;
	private int textPosition;
	private Dimension buttonSize;

	private ArrayList<ButtonSpec2> topItems;
	private ArrayList<ButtonSpec2> bottomItems;
	final DoubleRowButtonPanel owner;

	/**
	 * textBelow puts the text below the icon (position 0), otherwise beside it (3). Operations
	 * ButtonFactory has no button for are left out and logged. A null array gives an empty row.
	 */
	DoubleRowButtonListSpec(final DoubleRowButtonPanel doubleRowButtonPanel, final TextEntry[] topEntries, final TextEntry[] bottomEntries, final KeyBindingRegistry keyBindings, final boolean focusable, final boolean textBelow, final Logger2 logger, final Dimension buttonSize) {
		this.owner = doubleRowButtonPanel;
		this.focusable = focusable;
		this.textPosition = textBelow ? 0 : 3;
		this.buttonSize = buttonSize;
		// One map for both rows: it counts how often each operation has appeared.
		final HashMap counts = new HashMap();
		this.topItems = buildRow(topEntries, counts, keyBindings, logger);
		this.bottomItems = buildRow(bottomEntries, counts, keyBindings, logger);
	}

	private ArrayList<ButtonSpec2> buildRow(final TextEntry[] entries, final HashMap counts, final KeyBindingRegistry keyBindings, final Logger2 logger) {
		final ArrayList<ButtonSpec2> row = new ArrayList<ButtonSpec2>();
		if (entries != null) {
			for (final TextEntry entry : entries) {
				final KeyItem item = ButtonFactory.createOperationModel(entry, counts);
				if (item == null) {
					if (logger != null) {
						logger.log(Level.FINE, "No button for receipt operation " + entry.getProduct());
					}
					continue;
				}
				if (item.keyboardKey != null && keyBindings != null) {
					keyBindings.addBindings(item.keyboardKey.getKeyCode(), new ButtonKeyListener5(this.owner, item.caption));
				}
				row.add(item);
			}
		}
		return row;
	}

	@Override
	public int getCount() {
		return this.topItems.size();
	}

	@Override
	public ButtonSpec2 getItem(final int index) {
		return this.topItems.get(index);
	}

	@Override
	public int getSecondCount() {
		return this.bottomItems.size();
	}

	@Override
	public ButtonSpec2 getSecondItem(final int index) {
		return this.bottomItems.get(index);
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

	@Override
	public int getTextPosition() {
		return this.textPosition;
	}

	@Override
	public Dimension getButtonSize() {
		return this.buttonSize;
	}
}

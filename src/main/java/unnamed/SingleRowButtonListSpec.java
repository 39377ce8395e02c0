package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Button list model of the single row panel: one button per receipt operation that ButtonFactory
 * knows, each bound to its keyboard key. An operation given twice gets a numbered caption, so each
 * key clicks its own button.
 */
class SingleRowButtonListSpec implements ButtonListSpec {

	private boolean focusable;
	private int textPosition;
	private Dimension buttonSize;

	private ArrayList<ButtonSpec2> items;
	final SingleRowButtonPanel owner;

	/**
	 * textBelow puts the text below the icon (position 0), otherwise beside it (3). Operations
	 * ButtonFactory has no button for are left out and logged. A null array gives an empty list.
	 */
	SingleRowButtonListSpec(final SingleRowButtonPanel singleRowButtonPanel, final TextEntry[] entries, final KeyBindingRegistry keyBindings, final boolean focusable, final boolean textBelow, final Dimension buttonSize, final Logger2 logger) {
		this.owner = singleRowButtonPanel;
		this.items = new ArrayList<ButtonSpec2>();
		this.focusable = focusable;
		this.textPosition = textBelow ? 0 : 3;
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
					keyBindings.addBindings(item.keyboardKey.getKeyCode(), new SingleRowKeyListener(singleRowButtonPanel, item.caption));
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

	@Override
	public int getTextPosition() {
		return this.textPosition;
	}

	@Override
	public Dimension getButtonSize() {
		return this.buttonSize;
	}
}

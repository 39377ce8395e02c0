package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.keyboard.KeyScope;

/**
 * Shared base of the button list models: the buttons built by ButtonFactory, their look
 * (focusable, text position, size) and the step that binds a button's keyboard key and adds it to
 * the list. Each model builds its items in its constructor and names the handler its keys use.
 */
abstract class ButtonListModel implements ButtonListSpec {

	private boolean focusable;
	private int textPosition;
	private Dimension buttonSize;

	final ArrayList<ButtonSpec2> items = new ArrayList<ButtonSpec2>();
	private final KeyBindingRegistry keyBindings;

	/**
	 * textBelow puts the text below the icon (position 0), otherwise beside it (3); a model that
	 * reads the position from its owner overrides getTextPosition. A null size keeps the buttons'
	 * preferred size; null key bindings bind no key.
	 */
	ButtonListModel(final KeyBindingRegistry keyBindings, final boolean focusable, final boolean textBelow, final Dimension buttonSize) {
		this.keyBindings = keyBindings;
		this.focusable = focusable;
		this.textPosition = textBelow ? 0 : 3;
		this.buttonSize = buttonSize;
	}

	/**
	 * The handler a button's keyboard key is bound to; it clicks the button found again by its
	 * caption.
	 */
	abstract KeyScope createKeyHandler(String caption);

	/**
	 * Binds the item's keyboard key and appends the item to row. A null item (ButtonFactory has no
	 * button for it) is left out; returns whether the item was added.
	 */
	final boolean add(final ArrayList<ButtonSpec2> row, final KeyItem item) {
		if (item == null) {
			return false;
		}
		if (item.keyboardKey != null && this.keyBindings != null) {
			this.keyBindings.addBindings(item.keyboardKey.getKeyCode(), createKeyHandler(item.caption));
		}
		row.add(item);
		return true;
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

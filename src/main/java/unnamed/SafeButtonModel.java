package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Button list model of the safe panel: one button per safe node, built by ButtonFactory, each
 * bound to its keyboard key. The key clicks the button found again by its caption.
 */
class SafeButtonModel implements ButtonListSpec {

	private boolean focusable;
	private int textPosition;
	private Dimension buttonSize;

	private ArrayList<ButtonSpec2> items;
	final SafeButtonPanel owner;

	/**
	 * fillWidth makes the buttons focusable; centered puts the text below the icon (position 0),
	 * otherwise beside it (3). A null array gives an empty list. The logger and the enabled state
	 * of the page are handed in by the panel but do not change the list.
	 */
	SafeButtonModel(final SafeButtonPanel safeButtonPanel, final HierarchyNodeA[] nodes, final Dimension buttonSize, final KeyBindingRegistry keyBindings, final boolean fillWidth, final boolean centered, final Logger2 logger, final boolean enabled) {
		this.owner = safeButtonPanel;
		this.items = new ArrayList<ButtonSpec2>();
		this.buttonSize = buttonSize;
		this.focusable = fillWidth;
		this.textPosition = centered ? 0 : 3;
		if (nodes != null) {
			for (final HierarchyNodeA node : nodes) {
				final KeyItem item = ButtonFactory.createSafeButtonModel(node);
				if (item.keyboardKey != null && keyBindings != null) {
					keyBindings.addBindings(item.keyboardKey.getKeyCode(), new SafeButtonKeyHandler(this, item.caption));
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

package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Button list model of the refreshable safe panel: one button per special node, built by
 * ButtonFactory, each bound to its keyboard key. Nodes ButtonFactory does not handle get no button.
 */
class RefreshableSafeButtonModel implements ButtonListSpec {

	private boolean focusable;
	private int textPosition;
	private Dimension buttonSize;

	private ArrayList<ButtonSpec2> items;
	final RefreshableSafePanel owner;

	/**
	 * fillWidth makes the buttons focusable; centered puts the text below the icon (position 0),
	 * otherwise beside it (3). A null array gives an empty list. groupProgram is handed to
	 * ButtonFactory, where it decides the price plan button.
	 */
	RefreshableSafeButtonModel(final RefreshableSafePanel panel, final HierarchyNodeC[] nodes, final Dimension buttonSize, final KeyBindingRegistry keyBindings, final boolean fillWidth, final boolean centered, final Logger2 logger, final boolean groupProgram) {
		this.owner = panel;
		this.items = new ArrayList<ButtonSpec2>();
		this.buttonSize = buttonSize;
		this.focusable = fillWidth;
		this.textPosition = centered ? 0 : 3;
		if (nodes != null) {
			for (final HierarchyNodeC node : nodes) {
				final KeyItem item = ButtonFactory.createSpecialButtonModel(node, groupProgram);
				if (item == null) {
					continue;
				}
				if (item.keyboardKey != null && keyBindings != null) {
					keyBindings.addBindings(item.keyboardKey.getKeyCode(), new RefreshableSafeKeyHandler(this, item.caption));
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

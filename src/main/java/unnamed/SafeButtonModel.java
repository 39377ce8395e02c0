package unnamed;

import java.awt.Dimension;

import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.keyboard.KeyScope;

/**
 * Button list model of the safe panel: one button per safe node, built by ButtonFactory, each
 * bound to its keyboard key. The key clicks the button found again by its caption.
 */
class SafeButtonModel extends ButtonListModel {

	final SafeButtonPanel owner;

	/**
	 * fillWidth makes the buttons focusable; centered puts the text below the icon (position 0),
	 * otherwise beside it (3). A null array gives an empty list. The logger and the enabled state
	 * of the page are handed in by the panel but do not change the list.
	 */
	SafeButtonModel(final SafeButtonPanel safeButtonPanel, final HierarchyNodeA[] nodes, final Dimension buttonSize, final KeyBindingRegistry keyBindings, final boolean fillWidth, final boolean centered, final Logger2 logger, final boolean enabled) {
		super(keyBindings, fillWidth, centered, buttonSize);
		this.owner = safeButtonPanel;
		if (nodes != null) {
			for (final HierarchyNodeA node : nodes) {
				add(this.items, ButtonFactory.createSafeButtonModel(node));
			}
		}
	}

	@Override
	KeyScope createKeyHandler(final String caption) {
		return new SafeButtonKeyHandler(this, caption);
	}
}

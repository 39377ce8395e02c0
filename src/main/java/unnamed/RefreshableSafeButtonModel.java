package unnamed;

import java.awt.Dimension;

import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.keyboard.KeyScope;

/**
 * Button list model of the refreshable safe panel: one button per special node, built by
 * ButtonFactory, each bound to its keyboard key. Nodes ButtonFactory does not handle get no button.
 */
class RefreshableSafeButtonModel extends ButtonListModel {

	final RefreshableSafePanel owner;

	/**
	 * fillWidth makes the buttons focusable; centered puts the text below the icon (position 0),
	 * otherwise beside it (3). A null array gives an empty list. groupProgram is handed to
	 * ButtonFactory, where it decides the price plan button.
	 */
	RefreshableSafeButtonModel(final RefreshableSafePanel panel, final HierarchyNodeC[] nodes, final Dimension buttonSize, final KeyBindingRegistry keyBindings, final boolean fillWidth, final boolean centered, final Logger2 logger, final boolean groupProgram) {
		super(keyBindings, fillWidth, centered, buttonSize);
		this.owner = panel;
		if (nodes != null) {
			for (final HierarchyNodeC node : nodes) {
				add(this.items, ButtonFactory.createSpecialButtonModel(node, groupProgram));
			}
		}
	}

	@Override
	KeyScope createKeyHandler(final String caption) {
		return new RefreshableSafeKeyHandler(this, caption);
	}
}

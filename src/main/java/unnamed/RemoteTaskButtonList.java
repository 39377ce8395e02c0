package unnamed;

import java.awt.Dimension;

/**
 * Button list of the remote task view: one menu button per remote task type, in the order the
 * types are declared.
 */
class RemoteTaskButtonList implements ButtonListSpec {

	private final ButtonSpec2[] items;

	final RemoteTaskView owner;

	RemoteTaskButtonList(RemoteTaskView owner) {
		this.owner = owner;
		RemoteTaskType[] types = RemoteTaskType.values();
		items = new ButtonSpec2[types.length];
		for (int i = 0; i < types.length; i++) {
			items[i] = owner.createCellEditor(types[i]);
		}
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public ButtonSpec2 getItem(int index) {
		return items[index];
	}

	@Override
	public boolean isFocusable() {
		return true;
	}

	/**
	 * Button text is rendered as HTML.
	 */
	@Override
	public boolean isHtmlText() {
		return true;
	}

	/**
	 * Text below the icon (0).
	 */
	@Override
	public int getTextPosition() {
		return 0;
	}

	/**
	 * No fixed size: the buttons take their preferred size.
	 */
	@Override
	public Dimension getButtonSize() {
		return null;
	}
}

package unnamed;

import java.util.ArrayList;

import javax.swing.ImageIcon;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

/**
 * Is used to maintain the data for a shortcut page.
 * 
 */
class ShortCutPage implements ButtonPanelLayout {

	final ShortcutsEditor editor;

	private ArrayList items;

	@SuppressWarnings("unused")
	private ButtonPanel4 selection;

	private String name;

	private int index;

	private ImageIcon icon;

	private String text;

	/**
	 * A new instance of ShortCutPage is created which is simply a shortcut page
	 * to be used by the shortcut editor.
	 */
	ShortCutPage(ShortcutsEditor owner, String text, int index,
			ImageIcon iconIn, String item) {
		editor = owner;
		items = new ArrayList();
		selection = null;
		name = "";
		this.index = -1;
		icon = null;
		this.text = "";

		// Field order from the arguments is crossed: item becomes the code text and text becomes
		// the page name. A null item throws here.
		this.text = new String(item);
		this.index = index;
		icon = iconIn;
		this.name = text;
	}

	/**
	 * @return The name of this shortcut page as a String.
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * @return The text that has been set for this shortcut page.
	 */
	@Override
	public String getCode() {
		return text;
	}

	/**
	 * @return The icon to be used for this page.
	 */
	@Override
	public ImageIcon getImage() {
		return icon;
	}

	/**
	 * Returns the ShortcutButtonSettings array consisting of items included in
	 * this shortcut page.
	 */
	@Override
	public ShortcutButtonSettings[] getButtons() {
		ShortcutButtonSettings[] buttons = new ShortcutButtonSettings[items.size()];
		for (int it = 0; it < items.size(); it++)
			buttons[it] = (ShortcutButtonSettings) items.get(it);
		return buttons;
	}

	/**
	 * Swaps the items at the two given positions.
	 */
	@Override
	public void setSize(int source, int destination) {
		// Both positions must be valid indexes, or ArrayList throws IndexOutOfBoundsException.
		// Passing the same index twice leaves the list unchanged.
		ShortcutButtonSettings item = (ShortcutButtonSettings) items.get(source);
		items.set(source, (ShortCutButtonItem) (items.get(destination)));
		items.set(destination, (ShortCutButtonItem) item);
	}

	/**
	 * @param code
	 *            The new name of this shortcut page.
	 */
	@Override
	public void setCode(String code) {
		name = code;
	}

	/**
	 * Removes the item at the referred row position.
	 */
	@Override
	public void setIndex(int row) {
		// Out-of-range rows are ignored silently instead of throwing.
		if ((row >= 0) && (row < items.size())) {
			items.remove(row);
		}
	}

	/**
	 * Adds a new empty button item.
	 * 
	 * @return The number of items after adding.
	 */
	@Override
	public int getColumnCount() {
		// Each new item holds the page's editor as its owner.
		items.add(new ShortCutButtonItem(editor));
		return items.size();
	}

	/**
	 * Sets the page text, also choosing the icon for a "<void>" or blank
	 * text.
	 */
	@Override
	public void setName(String name) {
		text = name;
		// The text is trimmed and compared without regard to case, so " <VOID> " also gets the
		// null-tab icon. Any other non-blank text keeps the current icon.
		if (text.trim().compareToIgnoreCase("<void>") == 0)
			icon = IconRegistry.tabNull.getIcon(100, false);
		else if (text.trim().length() == 0)
			icon = IconRegistry.quickSaleAlt.getIcon(75, false);
	}

	@Override
	public void setImage(ImageIcon image) {
		icon = image;
	}

};

package unnamed;

import java.awt.Color;

import javax.swing.ImageIcon;

import pl.com.galnolix.keyboard.Key2;

/**
 * Holds the data of one button in a shortcut page, as shown in the JTable
 * that lists all the buttons of that page.
 * 
 */
class ShortCutButtonItem implements ShortcutButtonSettings {

	final ShortcutsEditor editor;

	String title;

	String subTitle;

	ImageIcon row;

	String name;

	String label;

	Color background;

	Color foreground;

	/**
	 * Creates a new ShortCutButtonItem with blank texts and no icon or
	 * colours.
	 */
	ShortCutButtonItem(ShortcutsEditor owner) {
		editor = owner;
		title = "";
		subTitle = "";
		row = null;
		name = "";
		label = "";
		foreground = null;
		background = null;
		reset();
	}

	/**
	 * Clears everything except name, so the stored text set through setLabel survives a reset. The
	 * editor reference is final and is not touched.
	 */
	void reset() {
		title = "";
		subTitle = "";
		row = null;
		label = "";
		foreground = null;
		background = null;
	}

	/**
	 * @return The text that is displayed on the button.
	 */
	@Override
	public String getTitle() {
		return title;
	}

	/**
	 * @return The subTitle which is used as a tooltip.
	 */
	@Override
	public String getSubtitle() {
		return subTitle;
	}

	/**
	 * @return The text stored with this button.
	 */
	@Override
	public String getText() {
		return name;
	}

	/**
	 * @return The icon to be displayed on this button.
	 */
	@Override
	public ImageIcon getIcon() {
		return row;
	}

	/**
	 * @return The product code of this button.
	 */
	@Override
	public String getLabel() {
		return label;
	}

	/**
	 * @return The button's background colour.
	 */
	@Override
	public Color getForeground() {
		return foreground;
	}

	/**
	 * @return The button's text colour.
	 */
	@Override
	public Color getBackground() {
		return background;
	}

	/**
	 * @param title
	 *            The subtitle, used as a tooltip when hovering over this
	 *            button.
	 */
	@Override
	public void setTitle(final String title) {
		// Writes subTitle, not title, so the value returned by getTitle does not change here. The
		// item table model relies on this mapping for column 1.
		ShortCutButtonItem.this.subTitle = title;
	}

	/**
	 * @param subtitle
	 *            The product code of this button.
	 */
	@Override
	public void setSubtitle(final String subtitle) {
		// Writes label, which getLabel returns, not subTitle. The item table model relies on this
		// mapping for column 2.
		ShortCutButtonItem.this.label = subtitle;
	}

	/**
	 * @param text
	 *            The text that will be displayed on the relevant button.
	 */
	@Override
	public void setText(final String text) {
		// setText fills title, and getTitle returns it, while getText returns name instead.
		title = text;
	}

	/**
	 * @param foreground
	 *            The button's background colour.
	 */
	@Override
	public void setForeground(final Color foreground) {
		this.foreground = foreground;
	}

	/**
	 * @param name
	 *            The text stored with this button.
	 */
	@Override
	public void setLabel(final String name) {
		// A null argument throws NullPointerException through the String copy constructor.
		this.name = new String(name);
	}

	/**
	 * @param icon
	 *            The icon to be displayed on this button.
	 */
	@Override
	public void setIcon(final ImageIcon icon) {
		row = icon;
	}

	/**
	 * No key is bound to this button, so this always returns null.
	 */
	@Override
	public Key2 getKey() {
		return null;
	}

	/**
	 * Sets the button's text colour.
	 */
	@Override
	public void setBackground(final Color background) {
		this.background = background;
	}

};

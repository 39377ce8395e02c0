/*
 * Supplies a chooser's appearance and keys: five Key2 key maps, five IconProvider styles and three
 * fonts (base, bold, italic), all through getters only.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;

public interface ChooserTheme {

	public Key2 getAccentKeyMap();
	public Key2 getFilterKeyMap();
	public Key2 getListKeyMap();
	public Key2 getSortKeyMap();
	public Key2 getMenuKeyMap();

	public IconProvider getBodyStyle();
	public IconProvider getInfoStyle();
	public IconProvider getTitleBarStyle();
	public IconProvider getFooterBarStyle();
	public IconProvider getHighlightStyle();

	public Font getBaseFont();
	public Font getBoldFont();
	public Font getItalicFont();
}

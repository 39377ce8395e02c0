/*
 * Supplies a fixed ChooserTheme and keeps no state of its own. Each getter reads its font from
 * ApplicationContext, its icon from IconRegistry or its key from PosKeyDefinitions each time it is
 * called.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class ThemeStyleProvider implements ChooserTheme {

	@Override
	public Font getBaseFont() {
		return ApplicationContext.getSettings().getMainFont();
	}

	@Override
	public IconProvider getInfoStyle() {
		return IconRegistry.add24;
	}

	@Override
	public IconProvider getBodyStyle() {
		// The body style slot is served by the close icon.
		return IconRegistry.close;
	}

	@Override
	public IconProvider getFooterBarStyle() {
		return IconRegistry.remove24;
	}

	@Override
	public IconProvider getTitleBarStyle() {
		return IconRegistry.edit24;
	}

	@Override
	public Key2 getMenuKeyMap() {
		return PosKeyDefinitions.menuKey;
	}

	@Override
	public Key2 getFilterKeyMap() {
		return PosKeyDefinitions.filterKey;
	}

	@Override
	public Key2 getSortKeyMap() {
		// The sort slot is served by the edit key definition.
		return PosKeyDefinitions.editKey;
	}

	@Override
	public Key2 getListKeyMap() {
		return PosKeyDefinitions.listKey;
	}

	@Override
	public Key2 getAccentKeyMap() {
		// The accent slot is served by the save key definition.
		return PosKeyDefinitions.saveKey;
	}

	@Override
	public IconProvider getHighlightStyle() {
		return IconRegistry.highlight;
	}

	@Override
	public Font getBoldFont() {
		// Bold and italic slots return the base and header fonts as configured; no style is
		// derived here.
		return ApplicationContext.getBaseFont();
	}

	@Override
	public Font getItalicFont() {
		return ApplicationContext.getHeaderFont();
	}
}

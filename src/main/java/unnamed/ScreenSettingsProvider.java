/*
 * Supplies the receipt panel's display settings. Bar visibility and the label and field fonts are
 * read from application settings on each call. The four arrow keys, the save, find, freeze and
 * cancel icons, and the Freeze mode are fixed.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class ScreenSettingsProvider implements PanelSettings {
	final GastroReceiptPanel owner;

	
	ScreenSettingsProvider(final GastroReceiptPanel owner) {
		super();
		this.owner = owner;
	}

	
	@Override
	public boolean isBarVisible() {
		return ApplicationContext.getSettings().isBarVisible();
	}

	
	@Override
	public Font getLabelFont() {
		return ApplicationContext.getSettings().getLabelFont();
	}

	
	@Override
	public Font getFieldFont() {
		return ApplicationContext.getSettings().getFieldFont();
	}

	
	@Override
	public Key2 getBottomKeyboard() {
		// Each direction maps to the matching arrow key: bottom to down, left to left, right to
		// right and top to up.
		return PosKeyDefinitions.downKey;
	}

	
	@Override
	public Key2 getLeftKeyboard() {
		return PosKeyDefinitions.leftKey;
	}

	
	@Override
	public Key2 getRightKeyboard() {
		return PosKeyDefinitions.rightKey;
	}

	
	@Override
	public Key2 getTopKeyboard() {
		return PosKeyDefinitions.upKey;
	}

	
	@Override
	public IconProvider getSaveStyle() {
		return IconRegistry.save;
	}

	
	@Override
	public IconProvider getFindStyle() {
		return IconRegistry.find;
	}

	
	@Override
	public IconProvider getFreezeStyle() {
		return IconRegistry.freeze;
	}

	
	@Override
	public IconProvider getCancelStyle() {
		return IconRegistry.cancel;
	}

	
	@Override
	public ReceiptMode2 getMode() {
		return ReceiptMode2.Freeze;
	}
}

/*
 * Supplies panel settings: bar visibility and both fonts are read from the application settings,
 * while the four edge keyboards, the save, find, freeze and cancel icons and the mode are fixed
 * values.
 */
package unnamed;

import java.awt.Font;
import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class KeyboardStyleProvider implements PanelSettings {

	final EditReceiptDescription owner;

	KeyboardStyleProvider(EditReceiptDescription owner){
		this.owner = owner;
	}

	@Override
	public boolean isBarVisible() {
		// Read on every call rather than cached, so a change in the application settings shows up
		// the next time a panel asks.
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
		return IconRegistry.SAVE_ICON;
	}

	@Override
	public IconProvider getFindStyle() {
		return IconRegistry.FIND;
	}

	@Override
	public IconProvider getFreezeStyle() {
		return IconRegistry.FREEZE_ICON;
	}

	@Override
	public IconProvider getCancelStyle() {
		return IconRegistry.CANCEL_ICON;
	}

	/**
	 * The mode is fixed to Freeze; no setting or owner state changes it.
	 */
	@Override
	public ReceiptMode2  getMode(){
		return ReceiptMode2.Freeze;
	}
}

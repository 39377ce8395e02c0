/*
 * Supplies the fixed fonts, icons and keys that a ScreenStyles user asks for, each returned
 * straight from AppSettings, IconRegistry or PosKeyDefinitions on every call. It holds no state,
 * so every instance gives the same answers.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class UiResourceProvider implements ScreenStyles {
   
	UiResourceProvider() {
		
	}
    
    /**
     * The button font is the application's title font; getTitleFont below returns the title table
     * font instead.
     */
    public Font getButtonFont(){
        return AppSettings.getTitleFont();
    }
    
    /**
     * The same summary table font that GeneratorOptionsPanel uses for its group table.
     */
    public Font getLabelFont(){
        return AppSettings.getSummaryTableFont();
    }
    
    /**
     * Icon getters return shared IconRegistry constants; this one is the icon
     * GeneratorOptionsPanel also puts on its select-all button.
     */
    public IconProvider getErrorStyle(){
        return IconRegistry.SELECT_ALL_ICON;
    }
    
    public IconProvider getDefaultStyle(){
        return IconRegistry.CANCEL_ICON;
    }
    
    public IconProvider getNormalStyle(){
        return IconRegistry.NORMAL_ICON;
    }
    
    public IconProvider getSelectedStyle(){
        return IconRegistry.SELECTED_ICON;
    }
    
    /**
     * The pressed and selected states share one icon.
     */
    public IconProvider getPressedStyle(){
        return IconRegistry.SELECTED_ICON;
    }
    
    public IconProvider getDisabledStyle(){
        return IconRegistry.DISABLED_ICON;
    }
    
    public IconProvider getHoverStyle(){
        return IconRegistry.HOVER_ICON;
    }
    
    public IconProvider getWarningStyle(){
        return IconRegistry.WARNING_ICON;
    }
    
    public IconProvider getInfoStyle(){
        return IconRegistry.DESELECT_ALL_ICON;
    }
    
    public IconProvider getFocusStyle(){
        return IconRegistry.OK_ICON;
    }
    
    public Font getTitleFont(){
        return AppSettings.getTitleTableFont();
    }

    /**
     * Key getters return shared PosKeyDefinitions constants, several of them the keys
     * GeneratorOptionsPanel binds to its buttons.
     */
    public Key2 getKeyShadow(){
        return PosKeyDefinitions.DESELECT_ALL_KEY;
    }
    
    public Key2 getKeyHighlight(){
        return PosKeyDefinitions.HIGHLIGHT_KEY;
    }
    
    public Key2 getKeyIcon(){
        return PosKeyDefinitions.SELECT_ALL_KEY;
    }
    
    public Key2 getKeyBackground() {
        return PosKeyDefinitions.CANCEL_KEY;
    }

    public Key2 getKeyBorder() {
        return PosKeyDefinitions.ACTION_KEY;
    }
    
    public Key2 getKeyFocus() {
        return PosKeyDefinitions.FOCUS_KEY;
    }

    public Key2 getKeyDisabled() {
        return PosKeyDefinitions.DISABLED_KEY;
    }

    public Key2 getKeyPressedBackground() {
        return PosKeyDefinitions.OK_KEY;
    }

    public Key2 getKeyText() {
        return PosKeyDefinitions.TEXT_KEY;
    }

	/**
	 * Always reports touch input as off.
	 */
	public boolean isTouchEnabled() {
		return false;
	}

	/**
	 * The header font is the plain table font from AppSettings.
	 */
	@Override
	public Font getHeaderFont() {
		return AppSettings.getTableFont();
	}
}

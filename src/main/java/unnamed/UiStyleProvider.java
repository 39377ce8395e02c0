/*
 * Supplies screen styling from shared application state. Fonts come from ApplicationContext and
 * its settings, icon styles map to fixed IconRegistry entries, and key settings come from
 * PosKeyDefinitions. The class keeps no fields, so every call returns the current shared value.
 */
package unnamed;

import java.awt.Font;
import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class UiStyleProvider implements ScreenStyles {

    /**
     * Buttons use the table font, while the title font further down uses the base font.
     */
    @Override
    public Font getButtonFont() {
        return ApplicationContext.getTableFont();
    }

    @Override
    public Font getLabelFont() {
        return ApplicationContext.getSettings().getLabelFont();
    }

    /**
     * Each style returns a fixed IconRegistry entry; for example, the error style is add24 and the
     * info style is remove24.
     */
    @Override
    public IconProvider getErrorStyle() {
        return IconRegistry.add24;
    }

    @Override
    public IconProvider getDefaultStyle() {
        return IconRegistry.default24;
    }

    @Override
    public IconProvider getNormalStyle() {
        return IconRegistry.choose24;
    }

    /**
     * The selected and pressed styles return the same entry, clear24, so those two states share
     * one look.
     */
    @Override
    public IconProvider getSelectedStyle() {
        return IconRegistry.clear24;
    }
    
    @Override
    public IconProvider getPressedStyle() {
        return IconRegistry.clear24;
    }

    @Override
    public IconProvider getDisabledStyle() {
        return IconRegistry.up24;
    }

    @Override
    public IconProvider getHoverStyle() {
        return IconRegistry.down24;
    }

    @Override
    public IconProvider getWarningStyle() {
        return IconRegistry.edit24;
    }

    @Override
    public IconProvider getInfoStyle() {
        return IconRegistry.remove24;
    }

    @Override
    public Key2 getKeyShadow() {
        return PosKeyDefinitions.keyShadow;
    }

    @Override
    public Key2 getKeyHighlight() {
        return PosKeyDefinitions.keyHighlight;
    }

    @Override
    public Key2 getKeyIcon() {
        return PosKeyDefinitions.keyIcon;
    }

    @Override
    public Key2 getKeyBackground() {
        return PosKeyDefinitions.keyBackground;
    }

    @Override
    public Key2 getKeyBorder() {
        return PosKeyDefinitions.keyBorder;
    }

    /**
     * Touch support is reported as enabled on every call, whatever the settings hold.
     */
    @Override
    public boolean isTouchEnabled() {
        return true;
    }

    @Override
    public Key2 getKeyFocus() {
        return PosKeyDefinitions.keyFocus;
    }

    @Override
    public Key2 getKeyDisabled() {
        return PosKeyDefinitions.keyDisabled;
    }

    @Override
    public Key2 getKeyPressedBackground() {
        return PosKeyDefinitions.keyPressedBackground;
    }

    @Override
    public Key2 getKeyText() {
        return PosKeyDefinitions.keyText;
    }

    @Override
    public IconProvider getFocusStyle() {
        return IconRegistry.focus24;
    }

    /**
     * The header font is read from ApplicationContext rather than from the settings object used
     * for labels.
     */
    @Override
    public Font getHeaderFont() {
        return ApplicationContext.getHeaderFont();
    }

    @Override
    public Font getTitleFont() {
        return ApplicationContext.getBaseFont();
    }
}

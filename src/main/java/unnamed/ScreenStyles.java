/*
 * Declares only getters for a screen's look: four fonts, ten IconProvider styles, nine Key2 values
 * and an isTouchEnabled flag. The styles are named normal, pressed, error, info and so on. The
 * Key2 values cover key backgrounds, borders, text and similar parts.
 */
package unnamed;

import java.awt.Font;

public interface ScreenStyles {

    Font getTitleFont();

    Font getHeaderFont();

    Font getButtonFont();

    Font getLabelFont();

    IconProvider getNormalStyle();

    IconProvider getSelectedStyle();

    IconProvider getPressedStyle();

    IconProvider getDisabledStyle();

    IconProvider getHoverStyle();

    IconProvider getFocusStyle();

    IconProvider getDefaultStyle();

    IconProvider getErrorStyle();

    IconProvider getWarningStyle();

    IconProvider getInfoStyle();

    pl.com.galnolix.keyboard.Key2 getKeyBackground();

    pl.com.galnolix.keyboard.Key2 getKeyPressedBackground();

    pl.com.galnolix.keyboard.Key2 getKeyBorder();

    pl.com.galnolix.keyboard.Key2 getKeyText();

    pl.com.galnolix.keyboard.Key2 getKeyIcon();

    pl.com.galnolix.keyboard.Key2 getKeyShadow();

    pl.com.galnolix.keyboard.Key2 getKeyHighlight();

    pl.com.galnolix.keyboard.Key2 getKeyFocus();

    pl.com.galnolix.keyboard.Key2 getKeyDisabled();

    boolean isTouchEnabled();
}

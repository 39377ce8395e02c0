/*
 * Declares the look of a screen: six keyboard layouts as Key2, five button styles as IconProvider,
 * and title, label, text and button fonts.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;

public interface ScreenStyle {

    Key2 mainKeyboard();

    Key2 numericKeyboard();

    Key2 keypadKeyboard();

    Key2 editKeyboard();

    Key2 functionKeyboard();

    Key2 listKeyboard();

    IconProvider primaryButtonStyle();

    IconProvider secondaryButtonStyle();

    IconProvider dangerButtonStyle();

    IconProvider infoButtonStyle();

    IconProvider disabledButtonStyle();

    Font titleFont();

    Font labelFont();

    Font textFont();

    Font buttonFont();

}

/*
 * Defines the colors, the Swing BasicButtonUI delegate and the border-painting choice that a
 * button theme supplies; the interface itself gives no defaults.
 */
package unnamed;

import java.awt.Color;

import javax.swing.plaf.basic.BasicButtonUI;

public interface ButtonTheme {
    Color getBackgroundColor();

    Color getForegroundColor();

    Color getBorderColor();

    Color getHoverColor();

    Color getPressedColor();

    Color getDisabledColor();

    Color getFocusColor();

    Color getShadowColor();

    Color getHighlightColor();

    Color getTextColor();

    BasicButtonUI getButtonUI();

    Color getSelectionColor();

    boolean isBorderPainted();
}

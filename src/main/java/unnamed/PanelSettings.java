/*
 * Configuration for the order entry dialog: keys for its four buttons, their icon styles, label
 * and field fonts, whether the keyboard view is shown, and the mode.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;

public interface PanelSettings {
    Key2 getTopKeyboard();

    Key2 getBottomKeyboard();

    Key2 getLeftKeyboard();

    Key2 getRightKeyboard();

    IconProvider getSaveStyle();

    IconProvider getCancelStyle();

    IconProvider getFindStyle();

    IconProvider getFreezeStyle();

    Font getLabelFont();

    Font getFieldFont();

    boolean isBarVisible();

    ReceiptMode2 getMode();
}

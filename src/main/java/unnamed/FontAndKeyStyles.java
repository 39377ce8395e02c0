/*
 * Supplies panel appearance settings: bar visibility and the two fonts are fetched from the
 * application settings on every call rather than cached, while the four keyboards and four icons
 * are read from static fields of shared definitions. The receipt mode is fixed at Freeze.
 */
package unnamed;

import java.awt.Font;
import pl.com.galnolix.keyboard.Key2;

class FontAndKeyStyles implements PanelSettings {
    
    final MainAppFrame mainFrame;
    
    FontAndKeyStyles(MainAppFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public boolean isBarVisible() {
        return ApplicationContext.getSettings().isBarShown();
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
        // Keyboards come from static fields, not from the settings object, so changing settings
        // does not affect them.
        return pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.downKey;
    }

    @Override
    public Key2 getLeftKeyboard() {
        return pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.leftKey;
    }

    @Override
    public Key2 getRightKeyboard() {
        return pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.rightKey;
    }

    @Override
    public Key2 getTopKeyboard() {
        return pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.upKey;
    }

    @Override
    public IconProvider getSaveStyle() {
        // Icons likewise come from static registry fields, independent of the settings object.
        return pl.com.galnolix.pcpos7.application.main.IconRegistry.saveIcon;
    }

    @Override
    public IconProvider getFindStyle() {
        return pl.com.galnolix.pcpos7.application.main.IconRegistry.findIcon;
    }

    @Override
    public IconProvider getFreezeStyle() {
        return pl.com.galnolix.pcpos7.application.main.IconRegistry.freezeIcon;
    }

    @Override
    public IconProvider getCancelStyle() {
        return pl.com.galnolix.pcpos7.application.main.IconRegistry.cancelIcon;
    }

    @Override
    public ReceiptMode2 getMode() {        
        // A constant: no settings are consulted, so every panel given this object gets Freeze
        // mode.
        return ReceiptMode2.Freeze;
    }    
}

package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.ButtonIcons;
import pl.com.galnolix.pcpos7.application.main.KeyDefinitions;

/**
 * Fixed set of keys, icons and fonts for screens. Several style methods return icons or keys whose
 * names do not match their role, so the pairings are given by the code and not by the method
 * names.
 */
public class ButtonConfig implements ScreenStyle {

    @Override
    public Key2 numericKeyboard() {
        // numericKeyboard returns the cancel key.
        return KeyDefinitions.cancelKey;
    }

    @Override
    public Key2 listKeyboard() {
        return KeyDefinitions.listKey;
    }

    @Override
    public Key2 functionKeyboard() {
        return KeyDefinitions.functionKey;
    }

    @Override
    public Key2 editKeyboard() {
        return KeyDefinitions.editKey;
    }

    @Override
    public Key2 keypadKeyboard() {
        // keypadKeyboard returns the accept key.
        return KeyDefinitions.acceptKey;
    }

    @Override
    public IconProvider primaryButtonStyle() {
        return ButtonIcons.accept;
    }

    @Override
    public IconProvider secondaryButtonStyle() {
        return ButtonIcons.cancel;
    }

    @Override
    public IconProvider dangerButtonStyle() {
        // dangerButtonStyle uses the add icon, infoButtonStyle the edit icon and
        // disabledButtonStyle the remove icon.
        return ButtonIcons.add24;
    }

    @Override
    public IconProvider infoButtonStyle() {
        return ButtonIcons.edit24;
    }

    @Override
    public IconProvider disabledButtonStyle() {
        return ButtonIcons.remove24;
    }

    @Override
    public Font titleFont() {
        // Fonts are fetched on every call, so changes to the settings show up without rebuilding
        // this object.
        return ApplicationContext.getSettings().getTitleFont();
    }

    @Override
    public Key2 mainKeyboard() {
        return KeyDefinitions.mainKey;
    }

    @Override
    public Font labelFont() {
        return ApplicationContext.getBaseFont();
    }

    @Override
    public Font textFont() {
        return ApplicationContext.getHeaderFont();
    }

    @Override
    public Font buttonFont() {
        return ApplicationContext.getButtonFont();
    }
    
}

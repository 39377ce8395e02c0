/*
 * Supplies one fixed ScreenStyle: every keyboard method returns a constant key from
 * PosKeyDefinitions, every button style an icon from IconRegistry, and every font is fetched from
 * ApplicationContext when it is asked for.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class ButtonConfig implements ScreenStyle {

    /**
     * The key for each keyboard is fixed here, so callers get the same Key2 constant on every
     * call.
     */
    @Override
    public Key2 numericKeyboard() {
        return PosKeyDefinitions.cancelKey;
    }

    @Override
    public Key2 listKeyboard() {
        return PosKeyDefinitions.listKey;
    }

    @Override
    public Key2 functionKeyboard() {
        return PosKeyDefinitions.editKey;
    }

    @Override
    public Key2 editKeyboard() {
        return PosKeyDefinitions.keyInsert;
    }

    @Override
    public Key2 keypadKeyboard() {
        return PosKeyDefinitions.acceptKey;
    }

    @Override
    public IconProvider primaryButtonStyle() {
        return IconRegistry.accept;
    }

    @Override
    public IconProvider secondaryButtonStyle() {
        return IconRegistry.cancel;
    }

    @Override
    public IconProvider dangerButtonStyle() {
        return IconRegistry.add24;
    }

    @Override
    public IconProvider infoButtonStyle() {
        return IconRegistry.edit24;
    }

    @Override
    public IconProvider disabledButtonStyle() {
        return IconRegistry.remove24;
    }

    /**
     * Read from the settings object on each call and not cached in this class.
     */
    @Override
    public Font titleFont() {
        return ApplicationContext.getSettings().getTitleFont();
    }

    @Override
    public Key2 mainKeyboard() {
        return PosKeyDefinitions.saveKey;
    }

    /**
     * The label, text and button fonts also come straight from ApplicationContext getters on each
     * call.
     */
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

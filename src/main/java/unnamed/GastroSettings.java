package unnamed;

import java.awt.Font;

/**
 * Gastro set-list flags and print fonts, copied from the store until applyTo writes them back.
 */
public interface GastroSettings {
    boolean getFirstFlag();
    void setFirstFlag(boolean firstFlag);
    boolean getSecondFlag();
    void setSecondFlag(boolean secondFlag);
    boolean getThirdFlag();
    void setThirdFlag(boolean thirdFlag);
    Font getPrimaryFont();
    void setPrimaryFont(Font primaryFont);
    Font getSecondaryFont();
    void setSecondaryFont(Font secondaryFont);
    int getFontSize();
    void setFontSize(int fontSize);
    void applyTo(SettingsStore settings) throws ApplicationException;
}

/*
 * Typed accessors over the UiNonFood section. Each getter reads one key with its default through
 * the inherited flag, number, decimal, font and choices helpers, and the matching setter writes
 * the same key. Font keys are built from the enum constant's name. The list accessors only
 * delegate to the inherited sort-column and column-list methods and keep no key of their own.
 */
package unnamed;

import java.awt.Font;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Ustawienia stanowiska: parametry list i czcionek stanowiska (SettingsStore.getPosParams()).
 * Wartości z sekcji UiNonFood magazynu parametrów, pod kluczami nazwanymi jak getter/setter;
 * pozostałe ustawienia dziedziczone z Settings2.
 */
public class PosParams extends SettingsSection {

    PosParams(ConfigStore5 config, Logger2 log, String runContext, ImageCache buttonStore) {
        super(config, log, runContext, buttonStore, "UiNonFood");
    }

    /**
     * Every flag getter passes false as its default, and its setter writes the same key.
     */
    public boolean getFlagC() {
        return flag("FlagC", false);
    }

    public void setFlagC(boolean value) {
        putFlag("FlagC", value);
    }

    public boolean getFlagD() {
        return flag("FlagD", false);
    }

    public void setFlagD(boolean value) {
        putFlag("FlagD", value);
    }

    public boolean getFlagE() {
        return flag("FlagE", false);
    }

    public void setFlagE(boolean value) {
        putFlag("FlagE", value);
    }

    public boolean getFlagN() {
        return flag("FlagN", false);
    }

    public void setFlagN(boolean value) {
        putFlag("FlagN", value);
    }

    public boolean getFlagU() {
        return flag("FlagU", false);
    }

    public void setFlagU(boolean value) {
        putFlag("FlagU", value);
    }

    public boolean getFlagV() {
        return flag("FlagV", false);
    }

    public void setFlagV(boolean value) {
        putFlag("FlagV", value);
    }

    public boolean getFlagW() {
        return flag("FlagW", false);
    }

    public void setFlagW(boolean value) {
        putFlag("FlagW", value);
    }

    public boolean getFlagX() {
        return flag("FlagX", false);
    }

    public void setFlagX(boolean value) {
        putFlag("FlagX", value);
    }

    public boolean getFlagY() {
        return flag("FlagY", false);
    }

    public void setFlagY(boolean value) {
        putFlag("FlagY", value);
    }

    public boolean getFlagZ() {
        return flag("FlagZ", false);
    }

    public void setFlagZ(boolean value) {
        putFlag("FlagZ", value);
    }

    public Font getFont(FontType key, String defaultValue) {
        // The key is "Font_" followed by the constant's name, so a FontType constant named BIG
        // maps to Font_BIG. Renaming a constant changes the key it reads.
        return font("Font_" + key.name(), defaultValue);
    }

    public void setFont(FontType key, Font value) throws ConfigException {
        // Unlike the other setters, this one declares ConfigException, which putFont passes on.
        putFont("Font_" + key.name(), value);
    }

    public int getIntegerNumber() {
        return number("IntegerNumber", 0);
    }

    public void setIntegerNumber(int value) {
        putNumber("IntegerNumber", value);
    }

    public int getIntegerValue() {
        return number("IntegerValue", 0);
    }

    public void setIntegerValue(int value) {
        putNumber("IntegerValue", value);
    }

    public String getListValue(ListType key) {
        // Stores nothing under a key of its own; the value is the list's sort column from the
        // inherited getSortColumn.
        return getSortColumn(key);
    }

    public void setListValue(ListType key, String value) {
        setSortColumn(key, value);
    }

    public String[] getListValues(ListType key, String[] defaultValue) {
        // Returns the column list from the inherited getColumns, with defaultValue passed on
        // unchanged.
        return getColumns(key, defaultValue);
    }

    public void setListValues(ListType key, String[] value) {
        setColumns(key, value);
    }

    public INumber getNumberValue() {
        return decimal("NumberValue", "0");
    }

    public void setNumberValue(INumber value) {
        putDecimal("NumberValue", value);
    }

    public PanelKind[] getPanelKinds() {
        // The enum class is handed to choices so that the stored value can be read back as
        // PanelKind constants.
        return choices("PanelKinds", PanelKind.class);
    }

    public void setPanelKinds(PanelKind[] value) {
        putChoices("PanelKinds", value);
    }

    public int getSecondIntegerNumber() {
        // A third int key, separate from IntegerNumber and IntegerValue; all three default to 0.
        return number("SecondIntegerNumber", 0);
    }

    public void setSecondIntegerNumber(int value) {
        putNumber("SecondIntegerNumber", value);
    }
}

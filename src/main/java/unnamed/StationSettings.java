package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Ustawienia stanowiska: parametry stanowiska (SettingsStore.getStationSettings()).
 * Wartości z sekcji Application magazynu parametrów, pod kluczami nazwanymi jak getter/setter;
 * pozostałe ustawienia dziedziczone z Settings2.
 */
public class StationSettings extends SettingsSection {

    StationSettings(ConfigStore5 config, Logger2 log, String runContext, ImageCache buttonStore) {
        super(config, log, runContext, buttonStore, "Application");
    }

    public boolean getBooleanSetting() {
        return flag("BooleanSetting", false);
    }

    public void setBooleanSetting(boolean value) {
        putFlag("BooleanSetting", value);
    }

    public INumber getNumericSetting() {
        return decimal("NumericSetting", "0");
    }

    public void setNumericSetting(INumber value) {
        putDecimal("NumericSetting", value);
    }

    public String getTextSetting() {
        return text("TextSetting", "");
    }

    public void setTextSetting(String value) {
        putText("TextSetting", value);
    }
}

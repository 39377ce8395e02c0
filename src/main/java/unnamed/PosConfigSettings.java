/*
 * Typed getters and setters over the Application section. Each pair reads and writes one key
 * through the inherited flag, text and decimal helpers, and the getter supplies the default.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ThreeFlagSetting;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Ustawienia stanowiska: konfiguracja stanowiska POS (SettingsStore.getPosConfig()). Wartości z sekcji
 * Application magazynu parametrów, pod kluczami nazwanymi jak getter/setter; pozostałe ustawienia
 * dziedziczone z Settings2.
 */
public class PosConfigSettings extends SettingsSection {

    PosConfigSettings(ConfigStore5 config, Logger2 log, String runContext, ImageCache buttonStore) {
        super(config, log, runContext, buttonStore, "Application");
    }

    public boolean isAutoLoyalty() {
        return flag("AutoLoyalty", false);
    }

    public void setAutoLoyalty(boolean value) {
        putFlag("AutoLoyalty", value);
    }

    public String getDeviceText() {
        return text("DeviceText", "");
    }

    public void setDeviceText(String value) {
        putText("DeviceText", value);
    }

    public boolean isFlagEnabled() {
        return flag("FlagEnabled", false);
    }

    public void setFlagEnabled(boolean value) {
        putFlag("FlagEnabled", value);
    }

    public INumber getNumberValue() {
        return decimal("NumberValue", "0");
    }

    public void setNumberValue(INumber value) {
        putDecimal("NumberValue", value);
    }

    /** Trzy flagi formy płatności w postaci "1,0,1" (ThreeFlagSetting.toString). */
    public ThreeFlagSetting getPaymentMethod() {
        // The stored text is split on commas into the parts handed to ThreeFlagSetting. The
        // default "0,0,0" gives three parts, and "1,0,1" gives "1", "0", "1".
        return new ThreeFlagSetting(text("PaymentMethod", "0,0,0").split(","));
    }

    public void setPaymentMethod(ThreeFlagSetting value) {
        // Writes the value's toString, which the getter reads back by splitting on commas; a null
        // value fails here.
        putText("PaymentMethod", value.toString());
    }
}

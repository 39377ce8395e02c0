package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Ustawienia stanowiska: ogólne flagi strony edytora parametrów (SettingsStore.getGeneralSettings()).
 * Wartości z sekcji Application magazynu parametrów, pod kluczami nazwanymi jak getter/setter;
 * pozostałe ustawienia dziedziczone z Settings2.
 */
public class GeneralSettings extends SettingsSection {

    GeneralSettings(ConfigStore5 config, Logger2 log, String runContext, ImageCache buttonStore) {
        super(config, log, runContext, buttonStore, "Application");
    }

    public boolean getBooleanFlag() {
        return flag("BooleanFlag", false);
    }

    /** Błąd zapisu w magazynie parametrów zgłaszany jako SettingsException. */
    public void setBooleanFlag(boolean value) throws SettingsException {
        store("BooleanFlag", value ? "Y" : "N");
    }

    public boolean getBooleanValue() {
        return flag("BooleanValue", false);
    }

    public void setBooleanValue(boolean value) throws SettingsException {
        store("BooleanValue", value ? "Y" : "N");
    }
}

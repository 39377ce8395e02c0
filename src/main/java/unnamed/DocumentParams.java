package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Ustawienia stanowiska: dokumenty dostępne na stanowisku (SettingsStore.getDocumentParams()).
 * Wartości z sekcji MiniMarket magazynu parametrów, pod kluczami nazwanymi jak getter/setter;
 * pozostałe ustawienia dziedziczone z Settings2.
 */
public class DocumentParams extends SettingsSection {

    DocumentParams(ConfigStore5 config, Logger2 log, String runContext, ImageCache buttonStore) {
        super(config, log, runContext, buttonStore, "MiniMarket");
    }

    public boolean isDocumentEnabled(DocumentType8 key) {
        return flag("DocumentEnabled_" + key.name(), false);
    }

    /** Błąd zapisu w magazynie parametrów zgłaszany jako SettingsException. */
    public void setDocumentEnabled(DocumentType8 key, boolean value) throws SettingsException {
        store("DocumentEnabled_" + key.name(), value ? "Y" : "N");
    }
}

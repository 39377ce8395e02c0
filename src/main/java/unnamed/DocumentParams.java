package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Ustawienia stanowiska: dokumenty dostępne na stanowisku (SettingsStore.getDocumentParams(),
 * getDocumentSettings()). Wartości z sekcji MiniMarket magazynu parametrów, pod kluczami nazwanymi
 * jak getter/setter (dla typu dokumentu z nazwą typu na końcu); pozostałe ustawienia dziedziczone
 * z Settings2.
 */
public class DocumentParams extends SettingsSection {

    DocumentParams(ConfigStore5 config, Logger2 log, String runContext, ImageCache buttonStore) {
        super(config, log, runContext, buttonStore, "MiniMarket");
    }

    public boolean isDocumentEnabled(DocumentType8 key) {
        return flag("DocumentEnabled_" + key.name(), false);
    }

    /** Błąd zapisu w magazynie parametrów zgłaszany jako DbController. */
    public void setDocumentEnabled(DocumentType8 key, boolean value) throws DbController {
        storeFlag("DocumentEnabled_" + key.name(), value);
    }

    // strony edytora czytają tę samą flagę dokumentu także pod krótszą nazwą
    public boolean isEnabled(DocumentType8 key) {
        return isDocumentEnabled(key);
    }

    public void setEnabled(DocumentType8 key, boolean value) throws DbController {
        setDocumentEnabled(key, value);
    }

    public boolean isHide() {
        return flag("Hide", false);
    }

    public void setHide(boolean value) throws DbController {
        storeFlag("Hide", value);
    }

    public boolean isSkip() {
        return flag("Skip", false);
    }

    public void setSkip(boolean value) throws DbController {
        storeFlag("Skip", value);
    }

    private void storeFlag(String key, boolean value) throws DbController {
        try {
            config.setString(section, key, value ? "Y" : "N");
        } catch (ConfigException2 e) {
            throw new DbController("Błąd zapisu parametru " + section + "/" + key, e);
        }
    }

    // ---- ustawienia strony parametrów (PosSettingsPage)

    public boolean isDocumentItemPhotos() {
        return flag("DocumentItemPhotos", false);
    }

    public void setDocumentItemPhotos(boolean value) {
        putFlag("DocumentItemPhotos", value);
    }

    public int getMaxDocumentQuantity() {
        return number("MaxDocumentQuantity", 0);
    }

    public void setMaxDocumentQuantity(int value) {
        putNumber("MaxDocumentQuantity", value);
    }
}

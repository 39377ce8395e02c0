package unnamed;

/**
 * Obsługa zapisu dla panelu.
 *
 */
class DelegatingParamStore implements ConfigStore2 {

    /**
     * Holds every key except the cp panels and GastroRooms entries, which go to cvStore when
     * cvStore is set.
     */
    private ConfigStore5 store;
    private ValueStore cvStore;
    private String context;
    final ParamConfigEditor owner;

    /**
     * Konstruktor.
     *
     * @param aStore
     */
    DelegatingParamStore(ParamConfigEditor aOwner, ConfigStore5 aStore, ValueStore aCvStore, String aContext) {
        owner = aOwner;
        store = aStore;
        cvStore = aCvStore;
        context = aContext;
    }

    /**
     * Ustawia tryb debugowania (autozapisu).
     *
     * @param aDebugMode
     */
    @Override
    public void setDebugMode(boolean aDebugMode) {
        // Debug mode here only means autosave on the underlying file store; cvStore is unaffected.
        store.setAutoSave(aDebugMode);
    }

    /**
     * Odczyt wartoci z pliku konfiguracyjnego.
     *
     * @param sectionName Nazwa sekcji
     * @param keyName Nazwa klucza
     */
    @Override
    public String loadValue(String sectionName, String keyName) throws ReportException2 {
        try {
            // Panele i sale gastronomiczne są przechowywane w cvStore
            if (cvStore != null && sectionName.equalsIgnoreCase("cp") && (keyName.equalsIgnoreCase("panels") || keyName.equalsIgnoreCase("GastroRooms"))) {
                return cvStore.readValue(context, sectionName, keyName);
            } else {
                return store.getString2(sectionName, keyName);
            }
        } catch (Throwable e) {
            // Any Throwable, including runtime errors from either store, is rewrapped so callers
            // only handle ReportException2.
            throw new ReportException2(e.getMessage(), e);
        }
    }

    /**
     * Zapis wartoci do pliku konfiguracyjnego.
     *
     * @param sectionName Nazwa sekcji
     * @param keyName Nazwa klucza
     * @param value Wartopć
     */
    @Override
    public void saveValue(String sectionName, String keyName, String value) throws ReportException2 {
        try {
            // Panele i sale gastronomiczne są przechowywane w cvStore
            if (cvStore != null && sectionName.equalsIgnoreCase("cp") && (keyName.equalsIgnoreCase("panels") || keyName.equalsIgnoreCase("GastroRooms"))) {
                cvStore.writeValue(context, sectionName, keyName, value);
            } else {
                store.setString(sectionName, keyName, value);
            }
        } catch (Throwable e) {
            throw new ReportException2(e.getMessage(), e);
        }
    }

    /**
     * Usunięcie kluczy o podanym prefiksie z pliku konfiguracyjnego.
     *
     * @param sectionName Nazwa sekcji
     * @param keyPrefix Prefix klucza
     */
    @Override
    public void deleteValue(String sectionName, String keyPrefix) throws ReportException2 {
        try {
            // Only the file store is touched here, so keys kept in cvStore are not removed by
            // prefix.
            store.removeKeysWithPrefix(sectionName, keyPrefix);
        } catch (ConfigException2 e) {
            throw new ReportException2(e.getMessage(), e);
        }
    }

    /**
     * Usunięcie klucza z pliku konfiguracyjnego.
     *
     * @param sectionName Nazwa sekcji
     * @param keyName Nazwa klucza
     */
    @Override
    public void copyValue(String sectionName, String keyName) throws ReportException2 {
        try {
            // Despite its name, this method removes a single key from the file store.
            store.removeKey(sectionName, keyName);
        } catch (ConfigException2 e) {
            throw new ReportException2(e.getMessage(), e);
        }
    }
}

/*
 * Implements ConfigStore2 on a ValueStore, passing the context string given at construction with
 * every read, write, rename and delete. Each ValueStore exception caught here is rethrown as a
 * ReportException2, keeping the original as cause. Its message is a localized text with the key or
 * prefix appended. setDebugMode does nothing in this store.
 */
package unnamed;

class TveParamStore implements ConfigStore2 {

    private ValueStore store;
    private String context;
    final ParamConfigEditor owner;

    /**
     * Konstruktor.
     *
     * @param aStore
     */
    TveParamStore(ParamConfigEditor aOwner, ValueStore aStore, String aContext) throws DataException {
        owner = aOwner;
        store = aStore;
        context = aContext;
    }

    /**
     * Ustawia tryb debugowania (autozapisu).
     *
     * @param aDebugMode
     */
    @Override
    public void setDebugMode(boolean aDebugMode) {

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
            // Only MessageException is wrapped; any other unchecked exception passes through
            // unchanged.
            return store.readValue(context, sectionName, keyName);
        } catch (MessageException ex) {
            throw new ReportException2(MessagesBundle2.getInstance().getString("TVEParamConfig.Blad_odczytu_paremetru") + keyName, ex);
        }
    }

    /**
     * Zapis wartoci do pliku konfiguracyjnego.
     *
     * @param sectionName Nazwa sekcji
     * @param keyName Nazwa klucza
     * @param value Wartoć
     */
    @Override
    public void saveValue(String sectionName, String keyName, String value) throws ReportException2 {
        try {
            store.writeValue(context, sectionName, keyName, value);
        } catch (ShiftException ex) {
            throw new ReportException2(MessagesBundle2.getInstance().getString("TVEParamConfig.Blad_zapisu_wartosci_dla_parametru") + keyName, ex);
        }
    }

    /**
     * Removes a group of parameters by passing keyPrefix to ValueStore.renameValue; the error
     * message names the prefix.
     */
    @Override
    public void deleteValue(String sectionName, String keyPrefix) throws ReportException2 {
        try {
            store.renameValue(context, sectionName, keyPrefix);
        } catch (ShiftException ex) {
            throw new ReportException2(MessagesBundle2.getInstance().getString("TVEParamConfig.Blad_podczas_usuwania_grupy_parametrow") + keyPrefix, ex);
        }
    }

    /**
     * Deletes the single key keyName through ValueStore.deleteValue; the error message appends
     * keyName.
     */
    @Override
    public void copyValue(String sectionName, String keyName) throws ReportException2 {
        try {
            store.deleteValue(context, sectionName, keyName);
        } catch (ShiftException ex) {
            throw new ReportException2(MessagesBundle2.getInstance().getString("TVEParamConfig.Blad_usuniecia_parametru") + keyName, ex);
        }
    }
}

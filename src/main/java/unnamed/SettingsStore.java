package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettings;
import pl.com.galnolix.pcpos7.application.main.ChangeEventTypes;
import pl.com.galnolix.pcpos7.application.main.MonitoringOperationTypes;

/**
 * Caches parameters under keys of the form "group:key"; the loaded flag decides whether a cache
 * miss may fall back to the backend.
 */
public class SettingsStore {

    // dziennik zdarzeń wykorzystywany przez aplikacyjną warstwę dostępu
    Logger2 context = null;
    // identyfikator przestrzeni danych
    private String sectionName = "";
    // maskownik obrazów przekazywany do obudowy parametrów
    private ImageCache maskSource = null;
    // obudowa parametrów
    private Settings2 session = null;
    // warstwa dostępu do parametrów
    private ApplicationSettings dataSource = null;
    // obiekt pomocniczy magazynu
    private SettingsStoreHelper helper = null;
    // magazyn parametrów
    ConfigStore2 backend = null;
    // stan załadowania magazynu
    boolean loaded = true;
    // bufor parametrów
    HashMap<String, CacheEntry> cache = new HashMap<String, CacheEntry>(100);
    // bufor kluczy parametrów
    ArrayList keys = new ArrayList();
    // stan operacji przeładowania sklepu
    private boolean refreshing = false;

    // budowniczy obiektu dostępu do parametrów
    SettingsStore(ConfigStore2 localStore, Logger2 context, String identifier, ImageCache binder) {

        // magazyn parametrów
        this.backend = localStore;
        // dziennik zdarzeń
        this.context = context;
        // identyfikator przestrzeni
        this.sectionName = identifier;
        // maskownik obrazów
        this.maskSource = binder;

    }

    /**
     * Zastąpienie magazynu parametrów
     * @param localStore ConfigStore2
     */
    public void setBackend(ConfigStore2 localStore) {
        // magazyn parametrów
        backend = localStore;
        // usunięcie gotowych obiektów dostępu
        session = null;
        // Both wrappers are dropped so the next getSession or getDataSource builds them again over
        // the new backend.
        dataSource = null;
    }

    /**
     * Usunięcie danych z bufora
     */
    public void invalidate() {

        // oznaczenie - należy pobrać dane
        loaded = true;

        // czyszczenie bufora
        cache.clear();

    }

    /**
     * Pobranie zawartości bufora
     */
    public HashMap copyCache() {

        // Shallow copy: the map is new, but the CacheEntry entries are shared with the store.
        return new HashMap(cache);

    }

    /**
     * Pobranie listy kluczy
     */
    public ArrayList copyKeys() {

        // Shallow copy, so changes to the returned list do not affect the stored keys.
        return new ArrayList(keys);

    }

    /**
     * Załadowanie danych do bufora
     */
    public void loadCache(HashMap data) {

        // korekta stanu
        loaded = false;

        // czyszczenie bufora
        cache.clear();

        // załadowanie danych
        cache.putAll(data);

    }

    /**
     * Załadowanie listy kluczy
     */
    public void setKeys(ArrayList localKeys) {

        // Keeps a reference to the caller's list rather than a copy, so later changes the caller
        // makes are seen here.
        this.keys = localKeys;

    }

    /**
     * pobranie obiektu obudowującego parametry
     * @return Settings2
     */
    public Settings2 getSession() {

        if (this.session == null) {

            // Created lazily once and reused; only setBackend clears it.
            this.session = new Settings2(new SessionSettingsAccess(this), context, sectionName, null, maskSource);

        }
        return session;

    }

    /**
     * Zapisanie zawartości bufora w magazynie parametrów
     */
    public void save() throws ConfigException6 {

        for (CacheEntry entry : cache.values()) {
            try {
                backend.saveValue(entry.section, entry.key, entry.value);
            } catch (ReportException2 e) {
                throw new ConfigException6(e.getMessage(), e);
            }
        }

    }

    /**
     * Zapisanie zawartości bufora w magazynie parametrów z postępem (runTask)
     */
    public void save(AwaitableProgress handle, boolean wait) {

        runTask(handle, wait);

    }

    // The settings pages read the wrapper and the data access layer under these names, and drop
    // the cached values (revert) through refresh/reloadSettings.

    public Settings2 getModel() {
        return getSession();
    }

    public Settings2 getSettings() {
        return getSession();
    }

    public ApplicationSettings getApplicationSettings() {
        return getDataSource();
    }

    // Strony edytora parametrów czytają ustawienia stanowiska podzielone na części; każda część
    // dziedziczy Settings2 i czyta ten sam bufor parametrów.

    public DisplaySettings getDisplaySettings() {
        return new DisplaySettings(new SessionSettingsAccess(this), context, sectionName, maskSource);
    }

    public DeviceSettings getDeviceSettings() {
        return new DeviceSettings(new SessionSettingsAccess(this), context, sectionName, maskSource);
    }

    public LocalSettings getLocalSettings() {
        return new LocalSettings(new SessionSettingsAccess(this), context, sectionName, maskSource);
    }

    public StationSettings getStationSettings() {
        return new StationSettings(new SessionSettingsAccess(this), context, sectionName, maskSource);
    }

    public PosParams getPosParams() {
        return new PosParams(new SessionSettingsAccess(this), context, sectionName, maskSource);
    }

    public DocumentParams getDocumentParams() {
        return new DocumentParams(new SessionSettingsAccess(this), context, sectionName, maskSource);
    }

    public DocumentParams getDocumentSettings() {
        return getDocumentParams();
    }

    public GeneralSettings getGeneralSettings() {
        return new GeneralSettings(new SessionSettingsAccess(this), context, sectionName, maskSource);
    }

    public OptionSettings getOptions() {
        return new OptionSettings(new SessionSettingsAccess(this), context, sectionName, maskSource);
    }

    public PosConfigSettings getPosConfig() {
        return new PosConfigSettings(new SessionSettingsAccess(this), context, sectionName, maskSource);
    }

    public ParameterSettings getParameters() {
        return new ParameterSettings(new SessionSettingsAccess(this), context, sectionName, maskSource);
    }

    /**
     * Przepisuje do bufora tego magazynu wartości części ustawień innego stanowiska (jej sekcji),
     * jakie trzyma bufor tamtego magazynu; zapis idzie jak edycja (dziennik zmian), a do bazy
     * trafia przy save(). Część ustawień tego samego magazynu nie zmienia niczego.
     */
    public void applyValues(SettingsSection values) {
        if (!(values.config instanceof SessionSettingsAccess)) {
            return;
        }
        SettingsStore source = ((SessionSettingsAccess) values.config).owner;
        if (source == this) {
            return;
        }
        SessionSettingsAccess target = new SessionSettingsAccess(this);
        for (CacheEntry entry : new ArrayList<CacheEntry>(source.cache.values())) {
            if (!entry.section.equals(values.section)) {
                continue;
            }
            try {
                target.writeRaw(entry.section, entry.key, entry.value);
            } catch (ConfigException2 e) {
                context.log(java.util.logging.Level.WARNING, "Błąd zapisu parametru " + entry.section + "/" + entry.key, e);
            }
        }
    }

    public ApplicationSettings getSharedSettings() {
        return getDataSource();
    }

    public void refresh() {
        invalidate();
    }

    public void reloadSettings() {
        invalidate();
    }

    public void reload() {
        invalidate();
    }

    public void revert() {
        invalidate();
    }

    public void revertChanges() {
        invalidate();
    }

    /**
     * pobranie obiektu pomocniczego magazynu
     * @return SettingsStoreHelper
     */
    public SettingsStoreHelper getHelper() {

        if (this.helper == null) {

            this.helper = new SettingsStoreHelper(this);

        }
        return helper;

    }

    /**
     * pobranie warstwy dostępu do parametrów
     * @return ApplicationSettings
     */
    public ApplicationSettings getDataSource() {

        if (this.dataSource == null) {

            // Created lazily once and reused; only setBackend clears it.
            this.dataSource = new ApplicationSettings(new SettingsStoreAccess(this), context);

        }
        return dataSource;

    }

    /**
     * załadowanie danych magazynu
     */
    public void runTask(AwaitableProgress handle, boolean wait) {

        // przekazanie zadania ładowania do wykonania
        Runnable runnable = new StoreLoadTask(this, handle, wait);

        // oczekiwanie na zakończenie zadania
        if (wait) {

            // wykonanie w nowym wątku
            new Thread(runnable).start();

            // czekanie na zakończenie zadania
            try {

                // When waiting, the task runs in a new thread and this call blocks until the
                // handle is released; an interrupted wait is only printed.
                handle.await();

            } catch (RequestException e) {

                e.printStackTrace();

            }

        } else {

            // wykonanie w bieżącym wątku
            runnable.run();

        }

        // flaga przeładowania magazynu
        refreshing = false;

    }

    // ustala stan załadowania
    void setLoaded(boolean state) {

        loaded = state;

    }

    // zwraca stan załadowania
    boolean isLoaded() {

        return loaded;

    }

    //  zwraca stan przeładowania magazynu
    public boolean isRefreshing() {

        // Set by markRefreshing and cleared only at the end of runTask.
        return this.refreshing;

    }

    //  flaga przeładowania magazynu
    public void markRefreshing() {

        this.refreshing = true;

    }

    final void logChange(String sectionId, String value, String conversionValue) {

    	// A null value or one equal to conversionValue is not logged, so only real changes reach
    	// the audit log.
    	if(value == null || value.equals(conversionValue)) {
    		return;
    	}
    	
    	FieldList parameters = new FieldList();
        parameters.addText(value, conversionValue, ChangeEventTypes.configChangeType);
        MonitoringFactory.builder.addSimpleChangeRecord(ModuleRegistry.undefinedModule, MonitoringOperationTypes.editConfigParameter, sectionId, parameters);
        
    }
    
    private void logSection(String sectionId, String loadSourceType) {

    	// For example, section "A" and mask "m" give "section: A, mask: m".
    	String description = "section: " + sectionId + ", mask: " + loadSourceType;
        MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, MonitoringOperationTypes.editConfigSectionByMask, description);        
      
    }

}

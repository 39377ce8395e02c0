/*
 * Holds the currency-rate importer's settings in a file-backed store, the file
 * ImportKursowWalut.conf in the given directory, and exposes them both as typed getters and as
 * editable parameter definitions. The constructor creates the file if absent, opens the store,
 * builds four default parameter definitions and then loads each one's current value from the
 * Application section. applyParam replaces a definition in the map and writes its value back to
 * the store, while most other ConfigStore5 methods pass straight through to the store. Some
 * getters read the loaded definitions, others read the store directly with their own defaults.
 */
package pl.com.galnolix.ikw.main;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.logging.Level;

import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.ISingleParamDef.ParamValueType;
import pl.com.galnolix.configurable.SingleParamDefFactory;

import unnamed.ConfigException2;
import unnamed.ConfigFactory;
import unnamed.ConfigStore5;
import unnamed.StringUtils;
import unnamed.ConfigException6;

class CurrencyRateImportConfig implements CurrencyRateImportSettings {

    /**
     * Backing store opened in the constructor; loadValues, applyParam and the delegating methods
     * all read and write through it.
     */
    private ConfigStore5 store;
    /**
     * Definitions keyed by short name, which is the ConfigKey constant's name; LinkedHashMap keeps
     * insertion order, so getParams returns them in the order createDefaults adds them.
     */
    private LinkedHashMap params = new LinkedHashMap();
    /**
     * Kept exactly as given; the file name is appended with no separator, so "C:\\data\\" gives
     * "C:\\data\\ImportKursowWalut.conf".
     */
    private String directory = null;

    /**
     * <p>
     * Creates a new instance of CurrencyRateImportConfig.</p>
     *
     * @param directory
     */
    CurrencyRateImportConfig(String directory) {

        this.directory = directory;

        try {
            File configFile = new File(directory + "ImportKursowWalut.conf");
            // createNewFile makes an empty file only when none exists and leaves an existing
            // file's content untouched, so the store is opened on a file that is there.
            configFile.createNewFile();
            store = ConfigFactory.createFileConfigAt(configFile.getAbsolutePath());

            // createDefaults must run first, because loadValues only iterates the definitions
            // already in the map.
            createDefaults(params);
            loadValues(params.values());

        } catch (IOException ex) {
            // If this runs, "store" would stay null and "params" may be empty, so construction
            // fails here rather than returning an unusable object.
            ImportKursowWalutApp.showInfo("Błąd zasobu", "Nie można utworzyć pliku konfiguracyjnego " + directory + "ImportKursowWalut.conf");
            throw new IllegalStateException("Nie można utworzyć pliku konfiguracyjnego " + directory + "ImportKursowWalut.conf", ex);
        }
    }

    
    @Override
    public void save() throws ConfigException2 {
        store.save();
    }
    

    @Override
    public String getConnectString() {
        // Database keys are not among the parameter definitions, so they are read from the store
        // directly, with an empty string when absent.
        return getStringOr("Database", "ConnectString", "");
    }

    @Override
    public String getDrivers() {
        return getStringOr("Database", "Drivers", "");
    }

    @Override
    public String getSerialNo() {
        return getStringOr("Database", "SerialNo", "");
    }

    @Override
    public String getUserName() {
        return getStringOr("Database", "UserName", "");
    }

    @Override
    public Level getLoggerLevel() {

        try {
            // Reads the definition's current value text; text that Level.parse rejects gives INFO
            // instead of an exception.
            return Level.parse(((ISingleParamDef) params.get(ConfigKey.LoggerLevel.toString())).getValue());
        } catch (IllegalArgumentException ex) {
            return Level.INFO;
        }
    }

    @Override
    public int getMutexPort() {
        // Reads the definition as loaded or last applied, not the store, and hands 28367 to
        // parseIntOr as the alternative value.
        return StringUtils.parseIntOr(((ISingleParamDef) params.get(ConfigKey.MutexPort.toString())).getValue(), 28367);
    }

    @Override
    public int getStopPort() {
        return StringUtils.parseIntOr(((ISingleParamDef) params.get(ConfigKey.StopPort.toString())).getValue(), 59998);
    }

    @Override
    public String getDirectory() {
        return directory;
    }

    @Override
    public ISingleParamDef[] getParams() {
        // The array is new, but its elements are the same definition objects held in the map.
        return (ISingleParamDef[]) params.values().toArray(new ISingleParamDef[params.size()]);
    }

    @Override
    public boolean getBoolean(String sectionName, String keyName) throws ConfigException2, ConfigException6 {
        // From here on the typed accessors forward to the store unchanged, keeping its exceptions
        // and its handling of defaults.
        return store.getBoolean(sectionName, keyName);
    }

    @Override
    public boolean getBooleanOr(String sectionName, String keyName, boolean value) {
        return store.getBooleanOr(sectionName, keyName, value);
    }

    @Override
    public byte[] getBytesOr(String sectionName, String keyName, byte[] value) {
        return store.getBytesOr(sectionName, keyName, value);
    }

    @Override
    public int getInt(String sectionName, String keyName) throws ConfigException2 {
        return store.getInt(sectionName, keyName);
    }

    @Override
    public int getIntOr(String sectionName, String keyName, int value) {
        return store.getIntOr(sectionName, keyName, value);
    }

    @Override
    public String getString2(String sectionName, String keyName) throws ConfigException2 {
        return store.getString2(sectionName, keyName);
    }

    @Override
    public String[] getStringArray(String sectionName, String keyName) throws ConfigException2 {
        return store.getStringArray(sectionName, keyName);
    }

    @Override
    public String[] getStringArrayOr(String sectionName, String keyName, String[] value) {
        return store.getStringArrayOr(sectionName, keyName, value);
    }

    @Override
    public String getStringOr(String sectionName, String keyName, String value) {
        return store.getStringOr(sectionName, keyName, value);
    }

    @Override
    public Color getColorOr(String sectionName, String keyName, Color color) {
        return store.getColorOr(sectionName, keyName, color);
    }

    @Override
    public void setColor(String sectionName, String keyName, Color color) throws ConfigException2 {
        store.setColor(sectionName, keyName, color);
    }

    private void loadValues(Collection values) {

        // The cast holds because createDefaults and applyParam put only ISingleParamDef values
        // into the map.
        for (ISingleParamDef param : (Collection<ISingleParamDef>) values) {

            String paramName = param.getShortName();
            String value = param.getDefaultValue();

            //w razie potrzeby wstaw domyślną wartość
            if (param.getType() != ISingleParamDef.ParamValueType.vt_IndexedList) {

                // Non-list values are stored as text under Application and the short name; a
                // missing key yields the definition's default text.
                param.setValue(store.getStringOr("Application", paramName, value));

            } else {

                //indeks domyślnej wartości na liście
                int i = 0;
                String[] list = param.getValuesList();
                for (int ii = 0; ii < list.length; ii++) {
                    if (list[ii].compareToIgnoreCase(value) == 0) {
                        i = ii;
                        break;
                    }
                }

                // List-type values are stored as an integer index, read with the position found
                // above as the fallback.
                param.setValueIndex(store.getIntOr("Application", paramName, i));
            }
        }
    }

    @Override
    public String getUserParam(String sectionName, String keyName, String value) throws ConfigException2 {
        // Always throws; user parameters are not read through this class.
        throw new ConfigException2("Nie wykorzystywać");
    }

    @Override
    public void removeKey(String sectionName, String keyName) throws ConfigException2 {
        store.removeKey(sectionName, keyName);
    }

    @Override
    public void removeKeysWithPrefix(String sectionName, String keyPrefix) throws ConfigException2 {
        store.removeKeysWithPrefix(sectionName, keyPrefix);
    }

    @Override
    public void setAutoSave(boolean autoSave) {
        store.setAutoSave(autoSave);
    }

    @Override
    public void setSaved(boolean saved) {
        store.setSaved(saved);
    }

    private void createDefaults(HashMap params) {

        // Each definition is built from its ConfigKey name, value type, Polish description,
        // default text and type-specific extras, then stored under its short name.
        ISingleParamDef param = SingleParamDefFactory.createSingleParamDef(
                ConfigKey.MutexPort.toString(),
                ParamValueType.vt_Integer,
                "Port blokujący wielokrotne uruchomienie",
                "28654", 0, 65535);
        params.put(param.getShortName(), param);

        // The nine standard Level names; their order fixes the saved index, so reordering them
        // changes which level a stored index selects.
        param = SingleParamDefFactory.createSingleParamDef(
                ConfigKey.LoggerLevel.name(),
                ParamValueType.vt_IndexedList,
                "Poziom logowana zdarzeń (EventLog)",
                Level.INFO.getName(),
                new String[]{Level.OFF.getName(),
                    Level.SEVERE.getName(),
                    Level.WARNING.getName(),
                    Level.INFO.getName(),
                    Level.CONFIG.getName(),
                    Level.FINE.getName(),
                    Level.FINER.getName(),
                    Level.FINEST.getName(),
                    Level.ALL.getName()});
        params.put(param.getShortName(), param);

        // Default "1300" is the hhmm text that getImportTimeMillis decodes.
        param = SingleParamDefFactory.createSingleParamDef(
                ConfigKey.ImportTime.toString(),
                ParamValueType.vt_Integer,
                "Godzina importu w formacie [hhmm]",
                "1300", 0, 2500);
        params.put(param.getShortName(), param);

        param = SingleParamDefFactory.createSingleParamDef(
                ConfigKey.StopPort.toString(),
                ParamValueType.vt_Integer,
                "Port pozwalający na zatrzymanie programu",
                "59998", 0, 65535);
        params.put(param.getShortName(), param);

    }

    @Override
    public void applyParam(ISingleParamDef newParam) {

        //Update wartości w mapie
        ISingleParamDef oldParam = (ISingleParamDef) params.put(newParam.getShortName(), newParam);

        //Wpisz do config
        try {
            // Mirrors loadValues: list types are written as their index, everything else as text,
            // so the next load reads them back the same way.
            if (newParam.getType() != ParamValueType.vt_IndexedList) {

                store.setString("Application", newParam.getShortName(), newParam.getValue());

            } else {

                store.setInt("Application", newParam.getShortName(), newParam.getValueIndex());

            }

            ImportKursowWalutApp.getLogger().log(Level.INFO, String.format("Zmiana wartości %s na %s", newParam.getShortName(), newParam.getValue()));

            notifyIfChanged(newParam, oldParam);

        } catch (ConfigException2 ex) {
            ImportKursowWalutApp.getLogger().log(Level.SEVERE, "Błąd podczas updatu: " + newParam.getShortName(), ex);
        }
    }

    /**
     * Compares old and new: text ignoring case, so "info" and "INFO" count as equal, and list
     * types by index; returns early when nothing changed.
     */
    private void notifyIfChanged(ISingleParamDef newParam, ISingleParamDef oldParam) {

        //Sprawdzamy czy powiadomić
        boolean changed = false;

        if (newParam.getType() != ParamValueType.vt_IndexedList) {
            if (newParam.getValue().compareToIgnoreCase(oldParam.getValue()) != 0) {
                changed = true;
            }
        } else {
            if (newParam.getValueIndex() != oldParam.getValueIndex()) {
                changed = true;
            }
        }

        if (!changed) {
            return;
        }
    }

    @Override
    public void setBoolean(String sectionName, String keyName, boolean value) throws ConfigException2 {
        store.setBoolean(sectionName, keyName, value);
    }

    @Override
    public void setBytes(String sectionName, String keyName, byte[] value) throws ConfigException2 {
        store.setBytes(sectionName, keyName, value);
    }

    @Override
    public void setInt(String sectionName, String keyName, int value) throws ConfigException2 {
        store.setInt(sectionName, keyName, value);
    }

    @Override
    public void setString(String sectionName, String keyName, String value) throws ConfigException2 {
        store.setString(sectionName, keyName, value);
    }

    @Override
    public void setStringArray(String sectionName, String keyName, String[] value) throws ConfigException2 {
        store.setStringArray(sectionName, keyName, value);
    }

    @Override
    public long getImportTimeMillis() {

        //Pobierz zakodowaną godzinę
        long millis;

        try {
            // Read from the store rather than the ImportTime definition, with "1300" when the key
            // is absent.
            String sInt = getStringOr("Application", "ImportTime", "1300");
            int i = Integer.parseInt(sInt);
            int h = i / 100;
            int m = i % 100;

            // Rejects hours above 23 and minutes above 59, e.g. "1375" gives h 13, m 75, and
            // "2400" gives h 24; both fall to the catch below, as do negative values and
            // non-numeric text.
            if ((i < 0) || h > 23 || m > 59) {
                throw new NumberFormatException();
            }

            // For "0930": 930 / 100 = 9, 930 % 100 = 30, so 9 * 3,600,000 + 30 * 60,000 =
            // 34,200,000 ms.
            millis = h * 60 * 60 * 1000
                    + m * 60 * 1000;

        } catch (NumberFormatException ex) {

            // Fallback of 13 h = 46,800,000 ms, the same value the default "1300" decodes to.
            millis = 13 * 60 * 60 * 1000; //1300
        }

        return millis;
    }

    @Override
    public int getMaxCursors() {

        int cursors;

        try {
            // Read from the Database section; 50 is used both when the key is absent and when its
            // text is not an integer.
            String sInt = getStringOr("Database", "MaxCursors", "50");
            cursors = Integer.parseInt(sInt);

        } catch (NumberFormatException ex) {
            cursors = 50;
        }

        return cursors;
    }

    @Override
    public void backup(String reason) throws ConfigException2 {
        // Always throws, so callers of backup must handle ConfigException2.
        throw new ConfigException2("Backup parametrów nie jest obsługiwany");
    }
}

/*
 * Contract of a sectioned key-value configuration store with typed accessors. The getters ending
 * in Or declare no checked exception; in AbstractConfig a missing or unreadable value makes them
 * store the default and return it. Whether writes reach storage at once or wait for save depends
 * on setAutoSave. The default methods only forward to other operations, so an implementation needs
 * to provide just the abstract ones.
 */
package unnamed;

import java.awt.Color;

public interface ConfigStore5 {
    void setString(String section, String key, String value) throws ConfigException2;
    String getString2(String section, String key) throws ConfigException2;
    String getStringOr(String section, String key, String defaultValue);
    void setStringArray(String section, String key, String[] values) throws ConfigException2;
    String[] getStringArray(String section, String key) throws ConfigException2;
    String[] getStringArrayOr(String section, String key, String[] defaultValues);
    void setBoolean(String section, String key, boolean value) throws ConfigException2;
    boolean getBoolean(String section, String key) throws ConfigException2, ConfigException6;
    boolean getBooleanOr(String section, String key, boolean defaultValue);
    void setInt(String section, String key, int value) throws ConfigException2;
    int getInt(String section, String key) throws ConfigException2;
    int getIntOr(String section, String key, int defaultValue);
    void setBytes(String section, String key, byte[] value) throws ConfigException2;
    byte[] getBytesOr(String section, String key, byte[] defaultValue);
    Color getColorOr(String section, String key, Color defaultValue);
    void setColor(String section, String key, Color value) throws ConfigException2;
    /**
     * Reads the key from the given user's own store rather than the main one; stores without user
     * files throw.
     */
    String getUserParam(String user, String section, String key) throws ConfigException2;
    void removeKey(String section, String key) throws ConfigException2;
    /**
     * Removes each key in the section that starts with prefix.
     */
    void removeKeysWithPrefix(String section, String prefix) throws ConfigException2;
    void setAutoSave(boolean autoSave);
    /** Marks the stored values as saved (the parameter editor sets it after writing them). */
    void setSaved(boolean saved);
    /**
     * Persists the current values; a store that lives only in memory may do nothing here.
     */
    void save() throws ConfigException2;
    /**
     * Copies the configuration aside; a store that cannot do this throws ConfigException2.
     */
    void backup(String suffix) throws ConfigException2;

    /**
     * Tekst parametru (to samo co getString2); brak parametru zgłasza ConfigException2.
     */
    default String getString(String section, String key) throws ConfigException2 {
        return getString2(section, key);
    }

    /**
     * Forwards to getString2, so the profile lookup applies and an absent key throws;
     * getRequiredString below does the same.
     */
    default String getValue(String section, String key) throws ConfigException2 {
        return getString2(section, key);
    }

    default String getRequiredString(String section, String key) throws ConfigException2 {
        return getString2(section, key);
    }

    /**
     * Tekst parametru albo defaultValue, gdy go brak (to samo co getStringOr).
     */
    default String getString(String section, String key, String defaultValue) {
        return getStringOr(section, key, defaultValue);
    }

    /**
     * Forwards to getStringOr, so a missing key is written with the default as a side effect, as
     * with the other three-argument string getters.
     */
    default String getValue(String section, String key, String defaultValue) {
        return getStringOr(section, key, defaultValue);
    }

    default String getValueOrDefault(String section, String key, String defaultValue) {
        return getStringOr(section, key, defaultValue);
    }

    default String readString(String section, String key, String defaultValue) {
        return getStringOr(section, key, defaultValue);
    }

    /**
     * Zapisuje tekst parametru (to samo co setString).
     */
    default void setValue(String section, String key, String value) throws ConfigException2 {
        setString(section, key, value);
    }

    /**
     * Odczytuje tablicę tekstów parametru (to samo co getStringArrayOr).
     */
    default String[] getStrings(String section, String key, String[] defaultValues) {
        // As with getStringArrayOr, a missing key makes the defaults become the stored value.
        return getStringArrayOr(section, key, defaultValues);
    }

    /**
     * Zapisuje tablicę tekstów parametru (to samo co setStringArray).
     */
    default void setStrings(String section, String key, String[] values) throws ConfigException2 {
        setStringArray(section, key, values);
    }
}

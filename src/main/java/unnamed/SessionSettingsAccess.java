package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * The settings store's cache seen as a ConfigStore5, for the settings wrapper (SettingsStore.getSession).
 * Values are kept under "group:key" like in SettingsStoreAccess: a read takes the cached value or,
 * while the cache was not filled from outside, loads it from the backend and caches it; a write
 * changes only the cache (a changed value is written to the audit log), and save() writes the cache to the
 * backend.
 */
class SessionSettingsAccess extends AbstractConfig {

    final SettingsStore owner;

    SessionSettingsAccess(SettingsStore owner) {
        this.owner = owner;
    }

    @Override
    protected String readRaw(String section, String param) throws ConfigException2 {
        String id = section + ":" + param;
        if (owner.cache.containsKey(id)) {
            return owner.cache.get(id).value;
        }
        // cache filled from outside (loadCache): no access to the backend
        if (!owner.loaded) {
            throw new ConfigException2("Nie znaleziono parametru \"" + section + "/" + param + "\"");
        }
        try {
            String data = owner.backend.loadValue(section, param);
            owner.cache.put(id, new CacheEntry(owner, section, param, data));
            return data;
        } catch (ReportException2 e) {
            throw new ConfigException2("Nie znaleziono parametru \"" + section + "/" + param + "\"", e);
        }
    }

    @Override
    protected void writeRaw(String section, String param, String value) throws ConfigException2 {
        String id = section + ":" + param;
        CacheEntry old = owner.cache.get(id);
        owner.cache.put(id, new CacheEntry(owner, section, param, value));
        owner.logChange(id, old == null ? null : old.value, value);
    }

    @Override
    public String getUserParam(String user, String section, String param) throws ConfigException2 {
        throw new ConfigException2("Parametry konfiguracji użytkownika nie są obsługiwane");
    }

    @Override
    public void removeKey(String section, String key) throws ConfigException2 {
        owner.cache.remove(section + ":" + key);
        try {
            owner.backend.deleteValue(section, key);
        } catch (ReportException2 e) {
            throw new ConfigException2(e.getMessage(), e);
        }
    }

    @Override
    public void removeKeysWithPrefix(String section, String prefix) throws ConfigException2 {
        ArrayList found = new ArrayList();
        Iterator it = owner.cache.entrySet().iterator();
        while (it.hasNext()) {
            CacheEntry entry = (CacheEntry) ((Map.Entry) it.next()).getValue();
            if (entry.section.equals(section) && entry.key.startsWith(prefix)) {
                found.add(entry.key);
            }
        }
        for (int i = 0; i < found.size(); i++) {
            removeKey(section, (String) found.get(i));
        }
    }

    @Override
    public void save() throws ConfigException2 {
        try {
            owner.save();
        } catch (ConfigException6 e) {
            throw new ConfigException2(e.getMessage(), e);
        }
    }
}

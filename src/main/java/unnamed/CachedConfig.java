/*
 * Reads and writes settings as "section:name" entries in the store's shared cache. A cache miss
 * falls back to the backend only once store.loaded is set, and whatever is loaded is cached.
 * Before that, a miss fails with ConfigException2 carrying the key. Writes go only to the cache.
 */
package unnamed;

import java.util.Iterator;

/**
 * Klasa ustawień o dostępie buforowanym. Wartości są czytane z bufora, a
 * brakujące - ze źródła ustawień, o ile zostało ono już załadowane.
 * 
 *
 */
class CachedConfig extends AbstractConfig {

	final SettingsStore store;

	CachedConfig(SettingsStore store) {
		this.store = store;
	}

	@Override
	protected String readRaw(String section, String name) throws ConfigException2 {
		String key = section + ":" + name;
		String value = "";

		if (store.cache.containsKey(key)) {
			value = (store.cache.get(key)).value;
		} else {
			if (!store.loaded)
				throw new ConfigException2(key);

			try {
				value = store.backend.loadValue(section, name);
				store.cache.put(key, new CacheEntry(store, section, name, value));
			} catch (ReportException2 e) {
				// Backend failures are rethrown as ConfigException2 with the same message and
				// cause.
				throw new ConfigException2(e.getMessage(), e);
			}
		}
		return value;
	}

	@Override
	protected void writeRaw(String section, String name, String value) {
		store.cache.put(section + ":" + name, new CacheEntry(store, section, name, value));
	}

	@Override
	public String getUserParam(String userName, String key, String defValue) {
		return "";
	}

	@Override
	public void removeKey(String section, String key) {
	}

	@Override
	public void removeKeysWithPrefix(String section, String prefix) {
		// The removal is first recorded in store.keys, then matching cache entries are dropped
		// through the iterator. Sections match ignoring case, while the prefix match is
		// case-sensitive.
		store.keys.add(new KeyRemoval(store, section, prefix));
		for (Iterator<CacheEntry> it = store.cache.values().iterator(); it.hasNext();) {
			CacheEntry entry = it.next();
			if ((entry.section.compareToIgnoreCase(section) == 0) && entry.key.startsWith(prefix)) {
				it.remove();
			}
		}
	}

	@Override
	public void save() {
	}

}

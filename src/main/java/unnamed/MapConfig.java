/*
 * Holds the configuration only in memory, as a map from section name to a map from key to value,
 * with names matched case-sensitively. Nothing is persisted: save does nothing, backup keeps the
 * inherited refusal, and per-user parameters are refused.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

class MapConfig extends AbstractConfig implements ConfigStore5 {
	HashMap sections;

	MapConfig() {
		sections = new HashMap();
	}

	@Override
	public void save() {
	}

	/**
	 * A missing section and a missing key both raise ConfigException2, which the ...Or getters
	 * turn into stored defaults.
	 */
	@Override
	protected String readRaw(String section, String param) throws ConfigException2 {
		HashMap data = getSection(section);
		String found = (String) data.get(param);
		if (found == null) {
			throw new ConfigException2("Nie znaleziono parametru \"" + section + "/" + param + "\"");

		}

		return found;
	}

	@Override
	public String getUserParam(String user, String section, String param) throws ConfigException2 {
		throw new ConfigException2("Parametry konfiguracji użytkownika nie są obsługiwane");
	}

	/**
	 * Removing an absent key or section throws, unlike in FileConfig.
	 */
	@Override
	public void removeKey(String section, String key) throws ConfigException2 {
		HashMap data = getSection(section);
		String found = (String) data.remove(key);
		if (found == null) {
			throw new ConfigException2("Nie znaleziono parametru \"" + section + "/" + key + "\"");
		}
	}

	@Override
	public void removeKeysWithPrefix(String section, String prefix) throws ConfigException2 {
		HashMap data = getSection(section);

		Set<String> keys = data.keySet();
		// Removing through the key-set iterator deletes entries from the map without a
		// ConcurrentModificationException.
		Iterator it = keys.iterator();
		while (it.hasNext()) {
			String s = (String) it.next();
			if (s.startsWith(prefix)) {
				it.remove();
			}
		}
	}

	@Override
	protected void writeRaw(String section, String param, String value) {
		// Creates the section map on the first write to that section.
		HashMap data = (HashMap) sections.get(section);
		if (data == null) {
			data = new HashMap();
			sections.put(section, data);
		}

		String found = (String) data.get(param);
		if (found == null) {
			data.put(param, value);
		}
	}

	private HashMap getSection(String section) throws ConfigException2 {
		HashMap data;
		data = (HashMap) sections.get(section);
		if (data == null) {
			throw new ConfigException2("Nie znaleziono sekcji o nazwie \"" + section + "\"");

		}
		return data;
	}
}

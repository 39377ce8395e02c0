/*
 * One cached setting: its section, key and string value, together with the store that holds the
 * cache.
 */
package unnamed;

/**
 * Struktura do przechowywania ustawień w cache.
 * 
 *
 */
class CacheEntry {

	final SettingsStore store;
	
	String section = "";
	String key = "";
	String value = "";

	CacheEntry(SettingsStore store, final String aSection, final String aKey, final String aValue) {
		this.store = store;
		this.section = aSection;
		this.key = aKey;
		this.value = aValue;
	}
}

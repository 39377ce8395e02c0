package unnamed;

/**
 * Struktura do przechowywania informacji o usuniętych kluczach.
 * 
 */
class KeyRemoval {
	
	final SettingsStore store;
	
	String section;
	/**
	 * Every key in the section that starts with this prefix counts as removed.
	 */
	String prefix;

	KeyRemoval(SettingsStore store, String section, String prefix) {
		super();
		this.store = store;
		this.section = section;
		this.prefix = prefix;
	}
}

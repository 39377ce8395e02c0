package unnamed;

import unnamed.ApplicationException;

/**
 * Store for a list of names that can be persisted to a SettingsStore; saving can fail with
 * ApplicationException.
 */
public interface SavedValuesStore
{
	public String[] getNames();
	public void setNames(String[] names);
	public void save(SettingsStore store) throws ApplicationException;
}

package unnamed;

import pl.com.galnolix.pcpos7.application.main.ApplicationException;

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

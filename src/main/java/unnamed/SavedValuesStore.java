package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Store for a list of values that can be written back to a SettingsStore; writing can fail with
 * DbController.
 */
public interface SavedValuesStore
{
	public String[] getValues();
	public void setValues(String[] values);
	public void load(SettingsStore store) throws DbController;
}

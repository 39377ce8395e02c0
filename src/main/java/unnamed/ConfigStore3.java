/*
 * Saves and removes string values by key; loading takes a default and returns a YesNoOption2.
 */
package unnamed;

public interface ConfigStore3
{
	public void saveValue(String key, String value);

	YesNoOption2 loadValue(String key, String defaultValue);

	public void removeValue(String key, String value);

}

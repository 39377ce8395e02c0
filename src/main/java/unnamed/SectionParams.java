/*
 * Per-section view with the same typed operations as ConfigStore5 minus the section argument, so
 * callers pass only keys. ConfigFactory builds instances from a store plus either a section name
 * or a section prefix and a name.
 */
package unnamed;

public interface SectionParams {
	void setString(String key, String value) throws ConfigException2;

	String getString(String key) throws ConfigException2;

	String getStringOr(String key, String defaultValue);

	void setStringArray(String key, String[] value) throws ConfigException2;

	String[] getStringArray(String key) throws ConfigException2;

	String[] getStringArrayOr(String key, String[] defaultValue);

	void setBoolean(String key, boolean value) throws ConfigException2;

	boolean getBooleanOr(String key, boolean defaultValue);

	void setInt(String key, int value) throws ConfigException2;

	int getInt(String key) throws ConfigException2;

	int getIntOr(String key, int defaultValue);

	byte[] getBytesOr(String key, byte[] defaultValue);

	void removeKey(String key) throws ConfigException2;
}

/*
 * Presents one section of a ConfigStore5 as SectionParams and adds a fixed prefix to every key
 * before passing the call on. With prefix "Db_", getIntOr("MaxCursors", 50) reads key
 * "Db_MaxCursors" in the section. Because of this, DbSettingsLoader.loadFromConfig can keep
 * several sets of connection settings side by side in one section, each under its own prefix.
 */
package unnamed;

class PrefixedSectionConfig implements SectionParams
{

	private ConfigStore5 store = null;
	private String sectionName = "";
	private String prefix = "";

	/**
	 * The section name and prefix are fixed here and used by every later call. An empty prefix
	 * passes names through unchanged.
	 */
	public PrefixedSectionConfig(ConfigStore5 configStore, String sectionName, String prefix)
	{
		this.store = configStore;
		this.sectionName = sectionName;
		this.prefix = prefix;
	}

	@Override
	public boolean getBooleanOr(String name, boolean defaultValue)
	{
		return store.getBooleanOr(sectionName, prefix + name, defaultValue);
	}

	@Override
	public byte[] getBytesOr(String name, byte[] defaultValue)
	{
		return store.getBytesOr(sectionName, prefix + name, defaultValue);
	}

	@Override
	public int getInt(String name) throws ConfigException2
	{
		return store.getInt(sectionName, prefix + name);
	}

	@Override
	public int getIntOr(String name, int value)
	{
		return store.getIntOr(sectionName, prefix + name, value);
	}

	/**
	 * Maps to the store's getString2, not getString.
	 */
	@Override
	public String getString(String name) throws ConfigException2
	{
		return store.getString2(sectionName, prefix + name);
	}

	@Override
	public String getStringOr(String name, String defVal)
	{
		return store.getStringOr(sectionName, prefix + name, defVal);
	}

	@Override
	public String[] getStringArray(String name) throws ConfigException2
	{
		return store.getStringArray(sectionName, prefix + name);
	}

	@Override
	public String[] getStringArrayOr(String name, String[] value)
	{
		return store.getStringArrayOr(sectionName, prefix + name, value);
	}

	@Override
	public void setBoolean(String name, boolean value) throws ConfigException2
	{
		store.setBoolean(sectionName, prefix + name, value);
	}

	@Override
	public void setInt(String name, int i) throws ConfigException2
	{
		store.setInt(sectionName, prefix + name, i);
	}

	@Override
	public void setString(String name, String value) throws ConfigException2
	{
		store.setString(sectionName, prefix + name, value);
	}

	@Override
	public void setStringArray(String name, String[] value) throws ConfigException2
	{
		store.setStringArray(sectionName, prefix + name, value);
	}

	/**
	 * Removes only the prefixed key. A key with the same bare name stays in the section.
	 */
	@Override
	public void removeKey(String name) throws ConfigException2
	{
		store.removeKey(sectionName, prefix + name);
	}

}

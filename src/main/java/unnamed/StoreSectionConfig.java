/*
 * Presents one fixed section of a ConfigStore5 as SectionParams. Each method passes the key name
 * through unchanged, together with the stored section name, to the store method with the same
 * name. Reads, writes and removals therefore all act on that one section. The store decides how
 * missing keys, defaults and failures are handled.
 */
package unnamed;

class StoreSectionConfig implements SectionParams
{

	private ConfigStore5 store = null;
	private String sectionName = "";

	/**
	 * The section name is set once here and used by every later call.
	 */
	public StoreSectionConfig(ConfigStore5 configStore, String sectionName)
	{
		this.store = configStore;
		this.sectionName = sectionName;
	}

	@Override
	public boolean getBooleanOr(String name, boolean defaultValue)
	{
		return store.getBooleanOr(sectionName, name, defaultValue);
	}

	@Override
	public byte[] getBytesOr(String name, byte[] defaultValue)
	{
		return store.getBytesOr(sectionName, name, defaultValue);
	}

	@Override
	public int getInt(String name) throws ConfigException2
	{
		return store.getInt(sectionName, name);
	}

	@Override
	public int getIntOr(String name, int value)
	{
		return store.getIntOr(sectionName, name, value);
	}

	/**
	 * Maps to the store's getString2, not getString, as PrefixedSectionConfig also does.
	 */
	@Override
	public String getString(String name) throws ConfigException2
	{
		return store.getString2(sectionName, name);
	}

	@Override
	public String getStringOr(String name, String defVal)
	{
		return store.getStringOr(sectionName, name, defVal);
	}

	@Override
	public String[] getStringArray(String name) throws ConfigException2
	{
		return store.getStringArray(sectionName, name);
	}

	@Override
	public String[] getStringArrayOr(String name, String[] value)
	{
		return store.getStringArrayOr(sectionName, name, value);
	}

	@Override
	public void setBoolean(String name, boolean value) throws ConfigException2
	{
		store.setBoolean(sectionName, name, value);
	}

	@Override
	public void setInt(String name, int i) throws ConfigException2
	{
		store.setInt(sectionName, name, i);
	}

	@Override
	public void setString(String name, String value) throws ConfigException2
	{
		store.setString(sectionName, name, value);
	}

	@Override
	public void setStringArray(String name, String[] value) throws ConfigException2
	{
		store.setStringArray(sectionName, name, value);
	}

	@Override
	public void removeKey(String name) throws ConfigException2
	{
		store.removeKey(sectionName, name);
	}

}

package unnamed;

/**
 * Obsluga wczytywania ustawien polaczenia do bazy danych. Dostezpna w wersjach:
 * dla ConfigStore5 i dla SectionParams
 */
public class DbSettingsLoader
{
	/**
	 * Pobiera ustawienia polaczenia z podanej sekcji konfiguracji.
	 */
	static public DbSettings loadFromStore(ConfigStore5 configStore, String section)
	{
		// Missing keys fall back to the same values the DbSettings constructor sets, so an empty
		// section yields an object for which isDefault() is true.
		DbSettings ds = new DbSettings();
		ds.drivers = configStore.getStringOr(section, "Drivers", "");
		ds.connectString = configStore.getStringOr(section, "ConnectString", "");
		ds.userName = configStore.getStringOr(section, "UserName", "");
		ds.serialNo = configStore.getStringOr(section, "SerialNo", "");
		ds.maxCursors = configStore.getIntOr(section, "MaxCursors", 50);
		return ds;
	}

	/**
	 * Same keys and defaults as loadFromStore, read through a SectionParams view.
	 */
	static public DbSettings loadFromConfig(SectionParams section)
	{
		DbSettings ds = new DbSettings();
		ds.drivers = section.getStringOr("Drivers", "");
		ds.connectString = section.getStringOr("ConnectString", "");
		ds.userName = section.getStringOr("UserName", "");
		ds.serialNo = section.getStringOr("SerialNo", "");
		ds.maxCursors = section.getIntOr("MaxCursors", 50);
		return ds;
	}
}

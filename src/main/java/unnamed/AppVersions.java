/*
 * Builds version objects for callers outside the package, returning them only as VersionInfo2 so
 * the package-private AppVersion stays hidden.
 */
package unnamed;

/**
 * Tworzy obiekty wersji aplikacji.
 */
public final class AppVersions
{
	public static VersionInfo2 createEmpty()
	{
		return new AppVersion();
	}
	
	public static VersionInfo2 fromConfig(FieldAccessor config) throws DataException
	{
		return new AppVersion(config);
	}
	
	public static VersionInfo2 create(int baseAppVersion, int majorVersion, int minorVersion, int patchVersion)
	{
		return new AppVersion(baseAppVersion, majorVersion, minorVersion, patchVersion);
	}
}

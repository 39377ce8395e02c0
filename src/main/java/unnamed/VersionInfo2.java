package unnamed;

/**
 * abstrakcyjny kontener na informacje o wersji programu (implementacja:
 * AppVersion)
 * 
 */
public interface VersionInfo2 extends Comparable
{
	/**
	 * pobiera poszczególne numery części wersji
	 */
	public int[] getParts();
	
	/**
	 * tworzy czytelny zapis wersji
	 */
	public String toVersionString();

	/*
	 * porownuje wersje
	 */
	public int compareVersion(VersionInfo2 va);
	
	/**
	 * pobiera numer bazowej wersji aplikacji
	 */
	public int getBaseAppVersion();

	/**zwraca numer wersji glownej*/
	public int getMajorVersion();

	/**zwraca numer wersji podrzednej*/
	public int getMinorVersion();
	
	/**
	 * pobiera ostatni segment wersji
	 */
	public int getPatchVersion();

	/**
	 * czy numer poprawki miesci sie w zakresie 1..127
	 */
	public boolean hasPatchLevel();

	/**
	 * zapisuje wersje do konfiguracji
	 */
	public FieldAccessor toConfig();

	/**
	 * A default that AppVersion overrides with the same delegation.
	 */
	@Override
	default int compareTo(Object o)
	{
		return compareVersion((VersionInfo2) o);
	}
	
}

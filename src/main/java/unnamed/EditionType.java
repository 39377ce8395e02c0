package unnamed;

/**
 * Rodzaj edycji aplikacji.
 * 
 */
public enum EditionType
{	Brak,
	/**
	 * Two editions only.
	 */
	Lite;
}

package unnamed;

/**
 * Struktura danych NazwaWartosc.
 *
 */
public class NameValuePair
{
	public String name;
	public String value;
}

package unnamed;

/**
 * Zgłoszenie wyjątku wygenerowanego przez serwer
 * 
 */
public class ServerException3 extends java.lang.Exception
{
	/**
	 * Konstruktor klasy wyjątku zgłaszanego przez serwer
	 * 
	 * @param s informacja o błędzie
	 */
	public ServerException3(String s)
    {
		// Only a message is kept; no cause is attached.
		super(s);
	}
}

package eu.galnolix.verupdate.dynavercheck;

/**
 * Błąd konfiguracji lub uruchomienia zadania launchera.
 */
public class DynaVerCheckException extends Exception
{
	private static final long serialVersionUID = 1L;

	public DynaVerCheckException( String message, Throwable cause )
	{
		super( message, cause );
	}
}

/*
 * Keeps the failure details in getMessage, while getLocalizedMessage always returns a fixed text
 * for the user.
 */
package unnamed;

class ServiceCommException extends Exception
{
    public ServiceCommException( String message )
    {
        super( message );
    }

    @Override
    public String getLocalizedMessage()
    {
        return "Błąd podczas komunikacji z serwisem. Szczegóły w logach programu.";
    }
}

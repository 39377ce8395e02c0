package unnamed;

/**
 * RecordActionException wyrzucane, gdy podczas wykonywania akcji cos poszlo nie tak
 * 
 */
public class RecordActionException extends Exception
{
	/**
	 * Konstruktor przyjmujacy tylko komunikat (msg)
	 * 
	 * @param msg
	 *            Tekstowa wiadomosc
	 */
	public RecordActionException(String msg)
	{
		// Use when no underlying exception exists.
		super(msg);
	}
	
	/**
	 * Konstruktor przyjmuje komunikat wyjatku oraz Throwable
	 * 
	 * @param message
	 *            Tekstowa wiadomosc bedaca opisem
	 * @param cause
	 *            Obiekt Throwable
	 */
	public RecordActionException(String message, Throwable cause)
	{
		// Keeps the cause so the original failure remains in the stack trace.
		super(message, cause);
	}
}

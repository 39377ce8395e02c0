package unnamed;

/**
 * 
 * Wyjątek czytnika kodów.
 * 
 */
@SuppressWarnings("serial")
public class ScannerException extends Exception
{

	/**
	 * Konstruktor przyjmuje komunikat powodu błędu.
	 * 
	 * @param message -
	 *            komunikat
	 */
	public ScannerException(String message)
	{
		// Use when no underlying exception exists.
		super(message);
	}


	/**
	 * Konstruktor przyjmuje komunikat powodu błędu oraz jego przyczynę.
	 * 
	 * @param message -
	 *            komunikat
	 * @param cause -
	 *            przyczyna błędu
	 */
	public ScannerException(String message, Throwable cause)
	{
		// Keeps the underlying failure as the cause.
		super(message, cause);
	}

}

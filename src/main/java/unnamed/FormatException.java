package unnamed;

/**
 * Wyjątek wyrzucany w przypadku błedów wykonywania operacji na formacie wydruku.
 * 
 */
public class FormatException extends Exception {

	/**
	 * Used when parsing finishes without a format.
	 */
	public FormatException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying parse or I/O error as the cause.
	 */
	public FormatException(String message, Throwable cause) {
		super(message, cause);
	}
}

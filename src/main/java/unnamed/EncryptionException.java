package unnamed;

/**
 * Błąd szyfrowania lub deszyfrowania danych (klucze, tokeny, pakiety M/platform).
 */
public class EncryptionException extends RuntimeException {

	public EncryptionException(String message) {
		super(message);
	}

	public EncryptionException(String message, Throwable cause) {
		super(message, cause);
	}
}

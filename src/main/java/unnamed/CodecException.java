/*
 * Checked exception with the usual three constructors: no arguments, a message, or a message and
 * its cause.
 */
package unnamed;

/**
 * Błąd kodowania lub dekodowania danych połączenia.
 */
public class CodecException extends Exception {

    public CodecException() {
    }

    public CodecException(String message) {
        super(message);
    }

    public CodecException(String message, Throwable cause) {
        super(message, cause);
    }
}

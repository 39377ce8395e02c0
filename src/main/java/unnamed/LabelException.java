package unnamed;

/**
 * Checked exception for label errors. It can wrap the exception that caused it.
 */
public class LabelException extends Exception {

    /**
     * Konstruktor ustawiający komunikat błędu.
     *
     * @param text wiadomość wyjątku
     */
    public LabelException(String text) {
        super(text);
    }

    /**
     * Konstruktor ustawiający komunikat błędu.
     *
     * @param text wiadomość wyjątku
     */
    public LabelException(String text, Throwable e) {
        super(text, e);
    }
}

package unnamed;

public class ErrorCodeException extends Exception {

    /** Kod błędu.
     *
     */
    private final int code;

    /** Tworzy wyjątek typowy z własnym kodem.
     * @param code int kod błędu.
     * @param message String wiadomość błędu
     */
    public ErrorCodeException(int code, String message) {
        // Carries a numeric code next to the message so callers can branch on it.
        super(message);
        this.code = code;
    }

    /** Daje kod wyjątku.
     * @return int
     */
    public int getCode() {
        // Returns the code exactly as given to the constructor.
        return this.code;
    }
}

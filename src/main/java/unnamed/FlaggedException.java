package unnamed;

/**
 * An error that says whether the operation may be tried again: isRetryable is the flag given to
 * the constructor.
 */
public class FlaggedException extends Exception {

    private final boolean retryable;

    public FlaggedException(String message, boolean retryable) {
        super(message);
        this.retryable = retryable;
    }

    public FlaggedException(String message, Throwable cause, boolean retryable) {
        super(message, cause);
        this.retryable = retryable;
    }

    public boolean isRetryable() {
        return retryable;
    }
}

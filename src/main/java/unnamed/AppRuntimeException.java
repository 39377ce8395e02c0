/*
 * Runtime exception that either carries a message only or wraps a cause, taking the cause's
 * message as its own and returning that cause from getCause().
 */
package unnamed;

/**
 * Wyjątek czasu wykonania z opcjonalną przyczyną.
 * 
 */
@SuppressWarnings("serial")
public class AppRuntimeException extends RuntimeException {

	public AppRuntimeException(String message) {
		super(message);
	}

	/**
	 * Passing null throws NullPointerException, because the message is read from the cause.
	 */
	public AppRuntimeException(Throwable cause) {
		super(cause.getMessage());
		this.cause = cause;
	}

	@Override
    public Throwable getCause() {
        return this.cause;
    }

    private Throwable cause;
}

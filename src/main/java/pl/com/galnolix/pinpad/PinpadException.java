/*
 * Checked exception that pinpad drivers throw with a message, optionally wrapping the underlying
 * cause.
 */
package pl.com.galnolix.pinpad;

/**
 * Wyjątek reportowany przez drivery pinpada
*/
@SuppressWarnings("WeakerAccess")
public class PinpadException extends Exception {

	@SuppressWarnings("UnnecessaryThis")
	public PinpadException(final String message) {
		super(message);
	}

	@SuppressWarnings("UnnecessaryThis")
	public PinpadException(final String message, final Throwable cause) {
		super(message, cause);
	}

}

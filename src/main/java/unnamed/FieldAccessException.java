package unnamed;

/**
 * Unchecked failure to read a field of a record (missing field or a value of another type);
 * readers that have a default catch it and fall back to the default.
 */
public class FieldAccessException extends RuntimeException {

	public FieldAccessException(final String message) {
		super(message);
	}

	public FieldAccessException(final String message, final Throwable cause) {
		super(message, cause);
	}
}

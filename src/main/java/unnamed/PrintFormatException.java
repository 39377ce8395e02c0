/*
 * Checked exception declared by the renderer and factory, holding a message and optionally a
 * cause.
 */
package unnamed;

public class PrintFormatException extends Exception {
	public PrintFormatException(String message) {
		super(message);
	}

	public PrintFormatException(String message, Throwable cause) {
		super(message, cause);
	}
}

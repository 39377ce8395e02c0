/*
 * Checked exception for storage failures; it always carries a message and a cause.
 */
package unnamed;

public class StorageException extends Exception {
	public StorageException(String message, Throwable cause) {
		super(message, cause);
	}
}

/*
 * Checked exception that carries only a message, with no cause.
 */
package unnamed;

public class ConfigStateException extends Exception {
	public ConfigStateException(String message) {
		super(message);
	}
}

/*
 * Minimal logging contract: one method that takes a severity and a message text.
 */
package unnamed;

public interface MessageLogger2 {

	public abstract void log(MessageSeverity severity, String message);

}

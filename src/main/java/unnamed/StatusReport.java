/*
 * Named result of an operation, giving its completion state and a message.
 */
package unnamed;

public interface StatusReport {
	CompletionState getStatus();
	String getName();
	String getMessage();
}

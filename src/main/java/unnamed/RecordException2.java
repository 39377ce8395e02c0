/*
 * Checked exception for storage failures, always built with a message and a cause.
 */
package unnamed;

public class RecordException2 extends Exception {
	
	public RecordException2(String message, Throwable cause) {
		super(message, cause);
	}
	
}

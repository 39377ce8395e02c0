/*
 * Checked exception for server communication failures, optionally wrapping the underlying cause.
 */
package unnamed;

public class CommunicationException2 extends Exception {

	public CommunicationException2(String message, Throwable cause) {
		super(message, cause);
	}

	public CommunicationException2(String message) {
		super(message);
	}

}

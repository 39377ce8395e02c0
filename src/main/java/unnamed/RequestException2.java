/*
 * Checked exception carrying only a message, with no cause attached.
 */
package unnamed;

public class RequestException2 extends Exception {

	public RequestException2(String message) {
		super(message);
	}

}

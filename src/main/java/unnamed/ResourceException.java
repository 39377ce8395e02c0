/*
 * Checked exception carrying only a message, thrown by ResourceFetcher.fetch.
 */
package unnamed;

public class ResourceException extends Exception {

	public ResourceException(String message) {
		super(message);
	}

}

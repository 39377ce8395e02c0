/*
 * A checked exception for import errors, with a message and an optional cause.
 */
package unnamed;

public class ImportException2 extends Exception {

	public ImportException2( String message, Throwable cause ) {
		super(message, cause);
	}

	public ImportException2( String message ) {
		super(message);
	}

}

/*
 * Checked exception with a message and an optional cause.
 */
package unnamed;

public class FiscaltrustException extends Exception {

	public FiscaltrustException(String message) {
		super(message);
	}
	
	
	public FiscaltrustException(String message, Throwable e) {
		super(message, e);
	}

}
